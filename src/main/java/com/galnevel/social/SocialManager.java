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
}
