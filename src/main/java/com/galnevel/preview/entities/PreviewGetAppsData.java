/*
 * Reads the answer's data array into AppData records in order; a missing array leaves the list
 * empty, and missing fields become empty strings.
 */
package com.galnevel.preview.entities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The apps of a users/get_apps answer ({"success":true,"data":[apps]}). */
public class PreviewGetAppsData {

	private final ArrayList<AppData> mAppDatas = new ArrayList<AppData>();

	public PreviewGetAppsData(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		// The null check sits in the loop condition, so a missing array means no iterations.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject app = data.optJSONObject(i);
			mAppDatas.add(new AppData(app.optString("id"), app.optString("name"),
					app.optString("app_icon"), app.optString("app_splash_image_640x960")));
		}
	}

	public ArrayList<AppData> getmAppDatas() {
		return mAppDatas;
	}
}
