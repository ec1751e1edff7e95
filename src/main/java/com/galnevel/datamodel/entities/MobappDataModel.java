/*
 * App model filled from the Mobapp JSON; a missing name stays empty and category_id stays zero.
 */
package com.galnevel.datamodel.entities;

/** The app itself (Mobapp). */
public class MobappDataModel {

	private String name = "";
	private int category_id;

	public String getName() {
		return name;
	}

	public int getCategory_id() {
		return category_id;
	}
}
