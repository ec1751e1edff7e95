/*
 * Collects stateless helpers: a network check, text styling from style strings, hiding the soft
 * keyboard, reformatting server dates, and an OK/Cancel dialog that reports to an
 * IAlertCallbackDialog.
 */
package com.galnevel.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utility {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null and the result is false; a network that exists
		// but is not connected also gives false.
		return info != null && info.isConnected();
	}

	/** font: a system family name; textColor: RRGGBB without '#'; textSize: sp. */
	public static void setBottomTextStyles(TextView textView, String font,
			String textColor, String textSize) {
		// Typeface.create falls back to the default family for an unknown name.
		textView.setTypeface(Typeface.create(font, Typeface.NORMAL));
		// The '#' is added here, so "000000" becomes "#000000", black. A string parseColor cannot
		// read throws IllegalArgumentException.
		textView.setTextColor(Color.parseColor("#" + textColor));
		// "18" becomes 18 sp. Text that is not a number throws NumberFormatException.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Float.parseFloat(textSize));
	}

	public static void hideKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token, so the keyboard is left alone.
		if (focus != null) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Server dates are yyyy-MM-dd HH:mm:ss; an unreadable date is returned as it came. */
	public static String convertDate(String date, String format) {
		try {
			// Parses with the fixed server pattern, then formats with the caller's pattern.
			// Locale.US keeps month and day names the same on every device.
			return new SimpleDateFormat(format, Locale.US)
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static void showOKAndCancelDialogWithCallback(Context context,
			String message, final IAlertCallbackDialog callback) {
		// The title is always AppConstants.APP_NAME. The buttons use the platform's own OK and
		// Cancel strings.
		new AlertDialog.Builder(context)
				.setTitle(AppConstants.APP_NAME)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog closes on either button; the callback only learns
								// which one was pressed.
								callback.onSuccess();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callback.onCancel();
							}
						}).show();
	}
}
