/*
 * Requires a name, email and password. It posts name, email and phone to register_code, and on
 * success saves all four entries and the returned code under PREF_KEY_ keys, then flips to screen
 * 3. The password stays on the device and is not sent.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;

import org.json.JSONObject;

/** Asks the vendor for a verification code and keeps the details for the enter code screen. */
public class RegistrationScreen extends FanScreen {

	public RegistrationScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.registration_screen, R.id.submit);
	}

	@Override
	public void onClick(View v) {
		// The phone is not passed to filled, so it may be empty.
		if (filled(text(R.id.fan_name), text(R.id.fan_email), text(R.id.password))) {
			post("register_code", "name", text(R.id.fan_name), "email",
					text(R.id.fan_email), "phone", text(R.id.fan_phone));
		}
	}

	@Override
	void onData(JSONObject data) {
		// The fields are read again when the answer arrives, so edits made while the request runs
		// are what get saved.
		prefs().edit().putString("PREF_KEY_NAME", text(R.id.fan_name))
				.putString("PREF_KEY_EMAIL", text(R.id.fan_email))
				.putString("PREF_KEY_PASSWORD", text(R.id.password))
				.putString("PREF_KEY_PHONE", text(R.id.fan_phone))
				.putString("PREF_KEY_VERIFICATION_PIN", data.optString("code"))
				.commit();
		viewListenor.setView(3);
	}
}
