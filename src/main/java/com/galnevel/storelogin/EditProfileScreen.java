/*
 * Fills the name, email and phone from the stored login and keeps them in step with it. A submit
 * posts all three with the stored fan id to update_profile. If the answer carries a code,
 * StoreLogin opens on screen 3 to verify the changed email or phone. Otherwise the answer is
 * stored as the login. Either way the host flips to screen 1.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;

import org.json.JSONObject;

/**
 * Saves the fan's name; a new email or phone is verified with a code in StoreLogin first.
 */
public class EditProfileScreen extends FanScreen {

	public EditProfileScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.edit_profile_screen, R.id.submit);
		// Registers this view as a preference listener and fills the fields at once.
		showStoredLogin();
	}

	@Override
	public void onClick(View v) {
		post("update_profile", "fan_id", prefs().getString("PREFS_FAN_ID", ""),
				"name", text(R.id.fan_name), "email", text(R.id.fan_email),
				"phone", text(R.id.fan_phone));
	}

	@Override
	void onData(JSONObject data) {
		if (data.has("code")) {
			// Compares the field with the stored email. If they match, the phone is taken as the
			// changed value: with stored "a@b" and field "a@b", the PHONE extra is sent.
			boolean newEmail = !text(R.id.fan_email).equals(
					prefs().getString("PREFS_FAN_EMAIL", ""));
			getContext().startActivity(new Intent(getContext(), StoreLogin.class)
					.putExtra("SCREEN_NO", 3)
					.putExtra("FAN_ID", prefs().getString("PREFS_FAN_ID", ""))
					.putExtra(newEmail ? "EMAIL" : "PHONE",
							text(newEmail ? R.id.fan_email : R.id.fan_phone))
					.putExtra("CODE", data.optString("code")));
		} else {
			// A null type leaves PREFS_LOGIN_TYPE as stored.
			storeLogin(data, null);
		}
		viewListenor.setView(1);
	}
}
