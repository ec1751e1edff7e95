/*
 * Single shared parser that turns stored JSON into models. Object parts go through Gson as text,
 * while the tab list is built by hand so that each tab's data stays as raw JSON text for its
 * section.
 */
package com.galnevel.datamodel;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MobappDataModel;
import com.galnevel.style.datamodel.HomeTopBar;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Turns the stored app data into its models. */
public class JSONParsingData {

	private static final JSONParsingData INSTANCE = new JSONParsingData();
	private final Gson gson = new Gson();

	public static JSONParsingData getInstance() {
		return INSTANCE;
	}

	public MobappDataModel setMobappDataModel(JSONObject mobapp) {
		// Gson matches JSON keys to field names, so a field whose key is missing keeps its
		// declared default.
		return gson.fromJson(mobapp.toString(), MobappDataModel.class);
	}

	public MobAppSettingDataModel setMobAppSettingData(JSONObject setting) {
		return gson.fromJson(setting.toString(), MobAppSettingDataModel.class);
	}

	public HomeTopBar setHomeTopBar(JSONObject topBar) {
		return gson.fromJson(topBar.toString(), HomeTopBar.class);
	}

	public ArrayList<HomeTabData> setHomeTabs(JSONArray tabs) throws JSONException {
		ArrayList<HomeTabData> list = new ArrayList<HomeTabData>();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			// A missing data key becomes {} so TeamListFragment gets text it can parse; a missing
			// id, name or type becomes an empty string.
			Object data = tab.opt("data");
			list.add(new HomeTabData(tab.optString("id"), tab.optString("name"),
					tab.optString("type"), data == null ? "{}" : data.toString()));
		}
		return list;
	}
}
