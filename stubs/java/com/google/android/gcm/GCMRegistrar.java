/*
 * Stand-in for Google's GCMRegistrar (push service, not rebuilt here). There is no push service:
 * register only sends the registration request intent, which nothing answers, so no id is ever
 * stored by itself. Only a test's own call to setRegistrationId stores one.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

	public static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTER";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(REGISTRATION_ACTION);
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", android.text.TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	public static void unregister(Context context) {
		setRegistrationId(context, "");
	}

	public static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).commit();
	}
}
