/*
 * Static, writable default colours for the catalog screens: list rows alternate between two
 * shades, and the checkout buttons use paired background and text colours.
 */
package com.galnevel.datamodel.entities;

/** Colours of the catalog screens, as #RRGGBB. */
public class CatalogThemEntity {

	public static String list_item_color_even = "#FFFFFF";
	public static String list_item_color_odd = "#F2F2F2";

	public static class Checkout {
		public static String primary_button_color = "#2E7D32";
		public static String primary_button_text_color = "#FFFFFF";
		public static String secondary_button_color = "#FFFFFF";
		public static String secondary_button_text_color = "#2E7D32";
	}
}
