/*
 * Immutable team-member record passed to the detail screen as a Parcelable; toString returns the
 * name so list adapters can show it.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** One team member: name and HTML content. */
public class MultyBioDataModel implements Parcelable {

	private final String name;
	private final String content;

	public MultyBioDataModel(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in CREATOR: name first, then content.
		dest.writeString(name);
		dest.writeString(content);
	}

	/**
	 * Rebuilds members from bundles, such as the arguments TeamListFragment passes to TestWeb.
	 */
	public static final Creator<MultyBioDataModel> CREATOR = new Creator<MultyBioDataModel>() {
		public MultyBioDataModel createFromParcel(Parcel in) {
			return new MultyBioDataModel(in.readString(), in.readString());
		}

		public MultyBioDataModel[] newArray(int size) {
			return new MultyBioDataModel[size];
		}
	};
}
