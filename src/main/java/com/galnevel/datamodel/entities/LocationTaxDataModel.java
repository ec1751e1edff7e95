package com.galnevel.datamodel.entities;

/** The discount of one tax category at a location. */
public class LocationTaxDataModel {

	private String tax_id;
	private String discount = "0";

	public String getTaxId() {
		return tax_id;
	}

	public String getDiscount() {
		return discount;
	}
}
