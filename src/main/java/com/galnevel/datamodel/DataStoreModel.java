/*
 * Fetches the app's data with a GET that carries the app id. It copies the parts of the answer
 * into the APP_PREFS preferences under the keys HolderActivity reads, then tells the ISetData
 * listener. message, when given, is shown in the request's progress dialog. On failure only a
 * toast appears and the listener is not called.
 */
package com.galnevel.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.sfCallback;

import org.json.JSONObject;

/** Loads an app's data from the vendor and stores it in the APP_PREFS preferences. */
public class DataStoreModel {

	private static final String DATA_URL = "http://api.appvendor.example/mobapps/data.json";
	private final Context context;
	private final String appId;
	private final String message;

	public DataStoreModel(Context context, String appId, String message) {
		this.context = context;
		this.appId = appId;
		this.message = message;
	}

	public void setData(final ISetData listener) {
		ExtraRequestData extraRequestData = new ExtraRequestData().addParam(
				"mobapp_id", appId).setResultType(
				ExtraRequestData.ResultType.JSON);
		if (message != null) {
			extraRequestData.setMessage(message);
		}
		// The callback runs on the main thread, so the toast and the listener may touch the UI.
		MyGalneVelApplication.doGET(context, DATA_URL, new sfCallback() {

			@Override
			public void onSuccess(Object result) {
				JSONObject json = (JSONObject) result;
				SharedPreferences.Editor editor = context.getSharedPreferences(
						AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit();
				editor.putString("Mobapp", json.optJSONObject("mobapp").toString());
				editor.putString("MobappSetting",
						json.optJSONObject("mobapp_setting").toString());
				editor.putString("HomeTopBar",
						json.optJSONObject("home_top_bar").toString());
				editor.putString("Tabs", json.optJSONArray("tabs").toString());
				// version falls back to the string 0 when the answer has none.
				editor.putString("version", json.optString("version", "0"));
				editor.putBoolean("commit", true);
				// commit writes synchronously, so the data is saved before the listener runs.
				editor.commit();
				listener.SetData();
			}

			@Override
			public void onFailure(Object result) {
				Toast.makeText(context, R.string.data_load_failed,
						Toast.LENGTH_LONG).show();
			}
		}, extraRequestData);
	}
}
