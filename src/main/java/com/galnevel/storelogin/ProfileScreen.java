/*
 * Shows the stored login, kept current by showStoredLogin. Edit flips to screen 2. Logout clears
 * the stored login and flips to screen 0.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;
import com.galnevel.social.SocialManager;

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
			// Reached for any view other than edit_button; the constructor wires only the logout
			// button besides it.
			SocialManager.getInstance().logout(getContext());
			viewListenor.setView(0);
		}
	}
}
