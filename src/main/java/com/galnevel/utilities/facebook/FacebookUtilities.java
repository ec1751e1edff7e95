/*
 * Wraps one activity and a session StatusCallback bound to it. getInstance makes a new wrapper on
 * each call, so removeCallback detaches only the callback added through the same instance.
 * addCallback, removeCallback and onActivityResult act on whatever session is active when called,
 * and do nothing when there is none. The activity must forward its onActivityResult here so the
 * Facebook session can finish a login.
 */
package com.galnevel.utilities.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.SessionState;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.ISetView;
import com.galnevel.utilities.StorageManager;

/**
 * Follows the active Facebook session for an activity: when it closes, a stored Facebook login is
 * cleared and an ISetView activity shows its first screen.
 */
public class FacebookUtilities {

	private final Activity activity;
	private final Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only the CLOSED state reacts; any other state passes through.
			if (state == SessionState.CLOSED) {
				// Only a stored Facebook login is cleared. With "EMAIL" stored the login stays,
				// but an ISetView activity still flips to screen 0.
				if (LoginType.FACEBOOK.toString().equals(
						StorageManager.getInstance().getSharedPrefs(activity)
								.getString("PREFS_LOGIN_TYPE", ""))) {
					SocialManager.getInstance().logout(activity);
				}
				// Activities that are not an ISetView only have their login cleared.
				if (activity instanceof ISetView) {
					((ISetView) activity).setView(0);
				}
			}
		}
	};

	private FacebookUtilities(Activity activity) {
		this.activity = activity;
	}

	public static FacebookUtilities getInstance(Activity activity) {
		return new FacebookUtilities(activity);
	}

	public void addCallback() {
		Session session = Session.getActiveSession();
		if (session != null) {
			// The same callback object is needed later, because removeCallback finds it by
			// identity.
			session.addCallback(callback);
		}
	}

	public void removeCallback() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
