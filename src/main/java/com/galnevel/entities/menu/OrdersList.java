package com.galnevel.entities.menu;

import java.util.ArrayList;

/** An orders/list.json answer: the fan's past orders at a location. */
public class OrdersList {

	private ArrayList<OrdersEntity> orders = new ArrayList<OrdersEntity>();

	public ArrayList<OrdersEntity> getOrders() {
		return orders;
	}
}
