/*
 * Acts on a tap by the stored login. A logged-in fan goes to screen 3 for a Facebook or Twitter
 * login and to screen 1 for any other type. A logged-out fan gets the StoreLogin activity.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;

/** Settings' first screen: shows the fan's profile, or starts the store login. */
public class LoginScreen extends FanScreen {

	public LoginScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.settings_login_screen, R.id.submit);
	}

	@Override
	public void onClick(View v) {
		if (SocialManager.getInstance().isUserLoggedIn(getContext())) {
			// A missing type reads as "" and matches neither social type, so such a fan goes to
			// screen 1, as EMAIL and PREVIEW do.
			String type = prefs().getString("PREFS_LOGIN_TYPE", "");
			viewListenor.setView(type.equals(LoginType.FACEBOOK.toString())
					|| type.equals(LoginType.TWITTER.toString()) ? 3 : 1);
		} else {
			getContext().startActivity(new Intent(getContext(), StoreLogin.class));
		}
	}
}
