/*
 * Reads a string resource through the application instance, so no caller context is needed.
 */
package com.galnevel.utilities;

import com.galnevel.client.MyGalneVelApplication;

public class ResourceUtil {

	public static String getString(int resId) {
		return MyGalneVelApplication.getInstance().getString(resId);
	}
}
