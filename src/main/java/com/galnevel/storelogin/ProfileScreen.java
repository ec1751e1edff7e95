package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;

/** Shows the stored login, with Edit and Logout. */
public class ProfileScreen extends FanScreen {

	public ProfileScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.profile_screen, R.id.edit_button,
				R.id.logout_button);
		showStoredLogin();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_button) {
			viewListenor.setView(2);
		} else {
			prefs().edit().remove("PREFS_FAN_ID").remove("PREFS_FAN_NAME")
					.remove("PREFS_FAN_EMAIL").remove("PREFS_FAN_PHONE")
					.remove("PREFS_LOGIN_TYPE").commit();
			viewListenor.setView(0);
		}
	}
}
