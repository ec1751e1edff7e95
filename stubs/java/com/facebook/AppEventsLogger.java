/* Stand-in for the Facebook SDK 3 AppEventsLogger (analytics of the sign-in service): logs nothing. */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}
}
