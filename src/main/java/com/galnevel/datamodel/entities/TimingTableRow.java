/*
 * Timing row whose field names match the JSON keys; the three lists have no default, so callers
 * must check each one for null before iterating.
 */
package com.galnevel.datamodel.entities;

import java.util.ArrayList;

/** A day's opening periods per option type; null where closed. */
public class TimingTableRow {

	private String day;
	private ArrayList<LocationTiming> delivery;
	private ArrayList<LocationTiming> pickup;
	private ArrayList<LocationTiming> dine_in;

	public String getDay() {
		return day;
	}

	public ArrayList<LocationTiming> getDelieveryTiming() {
		return delivery;
	}

	public ArrayList<LocationTiming> getPickUpTiming() {
		return pickup;
	}

	public ArrayList<LocationTiming> getDineInTiming() {
		return dine_in;
	}
}
