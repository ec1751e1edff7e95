package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.Session;
import com.galnevel.client.R;

/** Shows a social login; Logout closes the Facebook session (FacebookUtilities does the rest). */
public class SocialProfilePageScreen extends FanScreen {

	public SocialProfilePageScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.social_profile_screen, R.id.logout_button);
		showStoredLogin();
	}

	@Override
	public void onClick(View v) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}
}
