package com.galnevel.social;

import android.content.Context;

import com.galnevel.utilities.StorageManager;

public class SocialManager {

	private static final SocialManager INSTANCE = new SocialManager();

	public static SocialManager getInstance() {
		return INSTANCE;
	}

	/** A fan is logged in when a fan id is stored. */
	public boolean isUserLoggedIn(Context context) {
		return !StorageManager.getInstance().getSharedPrefs(context)
				.getString("PREFS_FAN_ID", "").isEmpty();
	}

	/** Forgets the stored login. */
	public void logout(Context context) {
		StorageManager.getInstance().getSharedPrefs(context).edit()
				.remove("PREFS_FAN_ID").remove("PREFS_FAN_NAME")
				.remove("PREFS_FAN_EMAIL").remove("PREFS_FAN_PHONE")
				.remove("PREFS_LOGIN_TYPE").commit();
	}
}
