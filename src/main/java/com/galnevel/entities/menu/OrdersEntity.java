/*
 * Past-order model nested like its JSON: the order's id, amount, creation time and type, the
 * location's currency symbol, and the ordered lines. Only item starts non-null, so order and
 * location stay null when absent.
 */
package com.galnevel.entities.menu;

import java.util.ArrayList;

/** One past order: the order itself, its location and its items. */
public class OrdersEntity {

	private Order order;
	private Location location;
	private ArrayList<ItemEntity> item = new ArrayList<ItemEntity>();

	public Order getOrder() {
		return order;
	}

	public Location getLocation() {
		return location;
	}

	public ArrayList<ItemEntity> getItem() {
		return item;
	}

	public static class Order {
		private String id;
		private String amount;
		private String created;
		private String ordertype;

		public String getId() {
			return id;
		}

		public String getAmount() {
			return amount;
		}

		public String getCreated() {
			return created;
		}

		public String getOrdertype() {
			return ordertype;
		}
	}

	public static class Location {
		private Currency currency;

		public Currency getCurrency() {
			return currency;
		}
	}

	/**
	 * Reached through location, so reading the symbol takes two null checks on the way.
	 */
	public static class Currency {
		private String symbol;

		public String getSymbol() {
			return symbol;
		}
	}
}
