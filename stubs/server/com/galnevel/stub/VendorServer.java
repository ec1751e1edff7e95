/*
 * Stand-in for the vendor's server (api.appvendor.example and api.catalog-service.example): a
 * small com.sun.net.httpserver program on a free loopback port over a fresh copy of
 * stubs/vendor.json. It answers from that data and from what earlier requests stored.
 */
package com.galnevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class VendorServer {

	/** An answer with an HTTP status of 400 and above. */
	static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final HttpServer server;
	private final JsonObject data;

	private VendorServer(JsonObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	/** Starts a server over a fresh copy of stubs/vendor.json. */
	public static VendorServer start() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get("stubs", "vendor.json")),
				StandardCharsets.UTF_8);
		VendorServer vendorServer = new VendorServer(JsonParser.parseString(text).getAsJsonObject());
		vendorServer.server.start();
		return vendorServer;
	}

	/** The base URL, for the galnevel.server setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The server's data, with what requests stored in it. */
	public JsonObject getData() {
		return data;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json";
		String body;
		try {
			Map<String, String> params = params(exchange);
			String path = exchange.getRequestURI().getPath();
			Object result;
			synchronized (data) {
				result = route(path, params);
			}
			if (result == null) {
				throw new Failure(404, "No such page: " + path);
			}
			if (result instanceof String) {
				type = "text/html; charset=utf-8";
			}
			body = result.toString();
		} catch (Failure failure) {
			status = failure.status;
			body = error(failure.getMessage()).toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The answer of a page: JSON, an HTML String, or null when there is no such page. */
	private Object route(String path, Map<String, String> params) {
		Object fans = FanPages.answer(this, path, params); if (fans != null) return fans;
		Object catalog = CatalogPages.answer(this, path, params); if (catalog != null) return catalog;
		if (path.equals("/users/get_apps.json")) {
			return getApps(params.get("username"));
		} else if (path.equals("/mobapps/version.json")) {
			JsonObject app = app(params.get("mobapp_id"));
			JsonObject result = new JsonObject();
			result.addProperty("status", app == null ? "0" : "1");
			if (app != null) {
				result.add("data", app.get("version"));
			}
			JsonObject answer = new JsonObject();
			answer.add("result", result);
			return answer;
		} else if (path.equals("/mobapps/data.json")) {
			JsonObject app = app(params.get("mobapp_id"));
			if (app == null) {
				throw new Failure(404, "Unknown app");
			}
			return app;
		} else if (path.equals("/devices/register.json")) {
			if (app(params.get("mobapp_id")) == null || empty(params.get("reg_id"))) {
				return error("Unknown app or device");
			}
			JsonObject device = new JsonObject();
			device.addProperty("mobapp_id", params.get("mobapp_id"));
			device.addProperty("reg_id", params.get("reg_id"));
			list("devices").add(device);
			return success();
		}
		return null;
	}

	private JsonObject getApps(String username) {
		JsonObject users = data.getAsJsonObject("users");
		if (username == null || !users.has(username)) {
			return error("Unknown user");
		}
		JsonArray apps = new JsonArray();
		for (JsonElement id : users.getAsJsonArray(username)) {
			JsonObject mobapp = app(id.getAsString()).getAsJsonObject("mobapp");
			JsonObject app = new JsonObject();
			for (String key : new String[] { "id", "name", "app_icon", "app_splash_image_640x960" }) {
				app.add(key, mobapp.get(key));
			}
			apps.add(app);
		}
		JsonObject answer = success();
		answer.add("data", apps);
		return answer;
	}

	JsonObject app(String id) {
		JsonObject apps = data.getAsJsonObject("apps");
		return id != null && apps.has(id) ? apps.getAsJsonObject(id) : null;
	}

	JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	static JsonObject success() {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		return answer;
	}

	static JsonObject error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", false);
		answer.addProperty("message", message);
		return answer;
	}

	/** Query and form parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8), params);
		return params;
	}

	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int at = pair.indexOf('=');
			String key = at < 0 ? pair : pair.substring(0, at);
			String value = at < 0 ? "" : pair.substring(at + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
