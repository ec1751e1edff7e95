package com.galnevel.brewmaster;

import android.content.Context;

import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.utilities.AppConstants;

import org.json.JSONObject;

/** Registers the device's push id with the vendor's server. */
public final class GCMServerUtilities {

	private static final String REGISTER_URL = "http://api.appvendor.example/devices/register.json";

	/** Synchronous: true when the server accepted the registration. */
	public static boolean register(Context context, String regId) {
		ExtraRequestData params = new ExtraRequestData()
				.addParam("mobapp_id", AppConstants.getAppId())
				.addParam("reg_id", regId);
		try {
			return new JSONObject(MyGalneVelApplication.execute("POST",
					REGISTER_URL, params.getEncodedParams())).optBoolean("success");
		} catch (Exception e) {
			return false;
		}
	}
}
