/*
 * Holds the running app's settings in static fields shared by the whole process. They start null,
 * zero or false, apart from topBarMessageImg, which starts empty, until other code assigns them.
 * The app id is reached only through setAppId and getAppId. FanScreen sends it as mobapp_id, so it
 * has to be set before any fan request.
 */
package com.galnevel.utilities;

import android.graphics.drawable.Drawable;

/** App-wide settings of the running app; the flags' defaults make the plain app. */
public class AppConstants {

	private static String appId;

	public static String APP_NAME;
	/**
	 * Names the preferences file that StorageManager opens, so it must be set before any
	 * preference is read.
	 */
	public static String APP_PREFS;
	public static int APP_CATEGORY;
	public static Drawable appIconResourceID;

	public static boolean isCustomized = false;
	public static boolean isPreviewApp = false;
	public static boolean isPasswordlessPreviewApp = false;
	public static boolean isWedding = false;
	public static boolean isexpress = false;
	public static boolean IS_DO_NOT_SHOW_GALNEVEL_LOGO = false;
	public static boolean sIsFromGCM = false;
	public static boolean sIsFromGCMIntent = false;
	public static boolean sIsVideoInterstitial = false;
	public static boolean sIsShowSectionTopBarImageOnAllScreens = false;
	/**
	 * A short, zero until assigned.
	 */
	public static short IsQrCodeEnble;

	public static String USER_ID;
	public static String USER_EMAIL_ID;
	public static String ANDROID_URL;
	public static String ITUNES_URL;
	public static String GALNEVEL_MOBILE;
	public static String GALNEVEL_EMAIL;
	public static String WELCOME_MESSAGE;
	public static String WELCOME_MESSAGE_TITLE;
	/**
	 * Starts as an empty string, unlike the other strings, which start null.
	 */
	public static String topBarMessageImg = "";

	public static void setAppId(String id) {
		appId = id;
	}

	public static String getAppId() {
		return appId;
	}
}
