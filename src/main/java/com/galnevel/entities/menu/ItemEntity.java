/*
 * Order-line model whose snake_case fields match the answer's keys; attributes starts as an empty
 * list, while orders_item stays null when absent.
 */
package com.galnevel.entities.menu;

import java.util.ArrayList;
import java.util.List;

/** One line of a past order, with the attribute choices that were made. */
public class ItemEntity {

	private String name;
	private OrdersItem orders_item;
	private List<AttributeListEntity> attributes = new ArrayList<AttributeListEntity>();

	public String getName() {
		return name;
	}

	public OrdersItem getOrdersItem() {
		return orders_item;
	}

	public List<AttributeListEntity> getAttributes() {
		return attributes;
	}

	/**
	 * Holds the item id and quantity of the line, both as strings.
	 */
	public static class OrdersItem {
		private String item_id;
		private String quantity;

		public String getItem_id() {
			return item_id;
		}

		public String getQuantity() {
			return quantity;
		}
	}
}
