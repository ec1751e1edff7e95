/*
 * Location model whose field names match snake_case JSON keys; its lists and property object start
 * out empty, so absent keys leave these defaults rather than null.
 */
package com.galnevel.datamodel.entities;

import java.util.ArrayList;
import java.util.List;

/** An ordering location of a catalog tab. */
public class LocationDataModel {

	private String id;
	private String name;
	private LocationPropertyDataModel location_property = new LocationPropertyDataModel();
	private List<LocationTaxDataModel> location_categories = new ArrayList<LocationTaxDataModel>();
	/**
	 * One row per day, each holding the opening periods of every option type.
	 */
	private ArrayList<TimingTableRow> timings = new ArrayList<TimingTableRow>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public LocationPropertyDataModel getLocationPropertyDataModel() {
		return location_property;
	}

	public List<LocationTaxDataModel> getLocationCategories() {
		return location_categories;
	}

	public ArrayList<TimingTableRow> getTimings() {
		return timings;
	}
}
