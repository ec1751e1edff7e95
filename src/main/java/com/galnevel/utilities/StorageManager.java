/*
 * Hands out the app's preferences file through one shared instance. The file is named by
 * AppConstants.APP_PREFS, read on each call.
 */
package com.galnevel.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageManager {

	private static final StorageManager INSTANCE = new StorageManager();

	public static StorageManager getInstance() {
		return INSTANCE;
	}

	/** The running app's preferences (AppConstants.APP_PREFS). */
	public SharedPreferences getSharedPrefs(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(AppConstants.APP_PREFS,
				Context.MODE_PRIVATE);
	}
}
