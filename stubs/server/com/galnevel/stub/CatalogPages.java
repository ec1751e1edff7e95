/*
 * Stand-in for the vendor's catalog service (api.catalog-service.example): the catalogs of
 * stubs/vendor.json, and the orders that checkout requests store (their ordering pages and the
 * fans' order lists).
 */
package com.galnevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CatalogPages {

	static Object answer(VendorServer server, String path, Map<String, String> params) {
		if (path.equals("/catalogs/api.json")) {
			JsonObject catalogs = server.getData().getAsJsonObject("catalogs");
			String id = params.get("catalog_id");
			if (id == null || !catalogs.has(id)) {
				throw new VendorServer.Failure(404, "Unknown catalog");
			}
			return catalogs.get(id);
		} else if (path.equals("/orders/checkout.json")) {
			return checkout(server, params);
		} else if (path.equals("/orders/checkout")) {
			JsonObject order = order(server, params.get("order_id"));
			String total = order.getAsJsonObject("order").get("amount").getAsString();
			return "<html><body><p>Total: " + total + "</p>"
					+ "<button onclick=\"JSInterface.PaymentComplete('" + total + "')\">Pay</button>"
					+ "<button onclick=\"JSInterface.EditCart()\">Edit cart</button></body></html>";
		} else if (path.equals("/orders/list.json")) {
			JsonArray orders = new JsonArray();
			for (JsonElement order : server.list("orders")) {
				JsonObject entry = order.getAsJsonObject();
				if (entry.get("fan_id").getAsString().equals(params.get("fan_id"))
						&& entry.getAsJsonObject("location").get("id").getAsString().equals(params.get("location_id"))) {
					orders.add(entry);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("orders", orders);
			return answer;
		}
		return null;
	}

	/** Stores the order in the shape of orders/list.json and answers its ordering page's URL. */
	private static JsonObject checkout(VendorServer server, Map<String, String> params) {
		JsonArray orders = server.list("orders");
		String id = String.valueOf(orders.size() + 1);
		JsonArray items = new JsonArray();
		for (JsonElement element : JsonParser.parseString(params.get("items")).getAsJsonArray()) {
			JsonObject line = element.getAsJsonObject();
			JsonArray attributes = new JsonArray();
			for (String kind : new String[] { "options", "addons" }) {
				for (JsonElement choice : line.getAsJsonArray(kind)) {
					JsonObject option = new JsonObject();
					option.add("id", choice.getAsJsonObject().get("attribute_option_id"));
					option.add("name", choice.getAsJsonObject().get("attribute_name"));
					JsonObject attribute = new JsonObject();
					attribute.add("attribute_options", option);
					attributes.add(attribute);
				}
			}
			JsonObject ordersItem = new JsonObject();
			ordersItem.add("item_id", line.get("item_id"));
			ordersItem.add("quantity", line.get("quantity"));
			JsonObject item = new JsonObject();
			item.add("name", line.get("name"));
			item.add("orders_item", ordersItem);
			item.add("attributes", attributes);
			items.add(item);
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", id);
		order.addProperty("amount", params.get("amount"));
		order.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.addProperty("ordertype", params.get("order_type"));
		JsonObject currency = new JsonObject();
		currency.addProperty("symbol", params.get("currency"));
		JsonObject location = new JsonObject();
		location.addProperty("id", params.get("location_id"));
		location.add("currency", currency);
		JsonObject entry = new JsonObject();
		entry.addProperty("fan_id", params.get("fan_id"));
		entry.add("order", order);
		entry.add("location", location);
		entry.add("item", items);
		orders.add(entry);
		JsonObject answer = VendorServer.success();
		answer.addProperty("url", server.getUrl() + "/orders/checkout?order_id=" + id);
		return answer;
	}

	private static JsonObject order(VendorServer server, String id) {
		for (JsonElement order : server.list("orders")) {
			if (order.getAsJsonObject().getAsJsonObject("order").get("id").getAsString().equals(id)) {
				return order.getAsJsonObject();
			}
		}
		throw new VendorServer.Failure(404, "Unknown order");
	}
}
