/*
 * Immutable tab record that travels between screens as a Parcelable; its data stays as JSON text
 * so each section parses its own layout.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** One home tab: id, name, type (team, catalog, settings) and its data as JSON text. */
public class HomeTabData implements Parcelable {

	private final String id;
	private final String name;
	private final String type;
	private final String data;

	public HomeTabData(String id, String name, String type, String data) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		// Returning the name lets ArrayAdapter lists show each tab by name.
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in constructor order and CREATOR reads them back in the same order,
		// so both must change together.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(data);
	}

	/**
	 * Required by Parcelable; Android uses it to rebuild tabs from bundles such as fragment
	 * arguments.
	 */
	public static final Creator<HomeTabData> CREATOR = new Creator<HomeTabData>() {
		public HomeTabData createFromParcel(Parcel in) {
			return new HomeTabData(in.readString(), in.readString(),
					in.readString(), in.readString());
		}

		public HomeTabData[] newArray(int size) {
			return new HomeTabData[size];
		}
	};
}
