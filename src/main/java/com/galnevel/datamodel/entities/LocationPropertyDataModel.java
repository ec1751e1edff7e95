/*
 * Ordering settings kept as strings. The defaults are a discount of 0, a dollar sign as currency
 * and the string 0 for each option flag, and they stand whenever the data omits a key.
 */
package com.galnevel.datamodel.entities;

/** A location's ordering settings: discount in percent, currency, offered option types. */
public class LocationPropertyDataModel {

	private String discount = "0";
	private String currency = "$";
	private String is_delivery = "0";
	private String is_pickup = "0";
	private String is_dine_in = "0";

	public String getDiscount() {
		return discount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getIsDelivery() {
		return is_delivery;
	}

	public String getIsPickup() {
		return is_pickup;
	}

	public String getIsDineIn() {
		return is_dine_in;
	}
}
