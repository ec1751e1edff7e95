package com.galnevel.datamodel.entities;

/** One opening period of a day. */
public class LocationTiming {

	private String start_time;
	private String end_time;

	public String getStartTime() {
		return start_time;
	}

	public String getEndTime() {
		return end_time;
	}
}
