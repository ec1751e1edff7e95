/*
 * Shows toasts: a long one for text built at run time, such as a server message, and a short one
 * for a string resource.
 */
package com.galnevel.utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showSmallToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
