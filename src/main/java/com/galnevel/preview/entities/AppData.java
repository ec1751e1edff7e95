/*
 * Immutable app record passed between activities as a Parcelable; PreviewGetAppsData builds it
 * from the answer, and the list screen reads its id and name.
 */
package com.galnevel.preview.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** One of a customer's apps, as users/get_apps answers it. */
public class AppData implements Parcelable {

	private final String id;
	private final String name;
	private final String appIcon;
	/**
	 * Taken from the answer's app_splash_image_640x960 field.
	 */
	private final String appSplashImage640x960;

	public AppData(String id, String name, String appIcon, String appSplashImage640x960) {
		this.id = id;
		this.name = name;
		this.appIcon = appIcon;
		this.appSplashImage640x960 = appSplashImage640x960;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getApp_icon() {
		return appIcon;
	}

	public String getAppSplashImage640x960() {
		return appSplashImage640x960;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in constructor order; CREATOR reads the four strings back in that order, so both
		// must change together.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(appIcon);
		dest.writeString(appSplashImage640x960);
	}

	public static final Creator<AppData> CREATOR = new Creator<AppData>() {
		public AppData createFromParcel(Parcel in) {
			return new AppData(in.readString(), in.readString(), in.readString(),
					in.readString());
		}

		public AppData[] newArray(int size) {
			return new AppData[size];
		}
	};
}
