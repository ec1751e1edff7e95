/*
 * Stand-in for the Facebook SDK 3 Session (sign-in service, not rebuilt here). Facebook is not
 * reachable, so opening a session for login signs nobody in: it ends in CLOSED_LOGIN_FAILED with a
 * FacebookOperationCanceledException. Only a test's own call to openForTest opens a session, for
 * a user and permissions that the test makes. State changes reach every added callback on the
 * main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	GraphUser user;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Starts a login on the active session (made when there is none); here it always fails. */
	public static Session openActiveSession(Activity activity,
			boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null || session.isOpened()) {
			session = new Session(activity);
			setActiveSession(session);
		}
		if (callback != null) {
			session.addCallback(callback);
		}
		session.setState(SessionState.OPENING, null);
		session.setState(SessionState.CLOSED_LOGIN_FAILED,
				new FacebookOperationCanceledException("Facebook is not available"));
		return session;
	}

	/** For tests only: opens this session as the given user with the given permissions. */
	public void openForTest(GraphUser user, List<String> grantedPermissions) {
		this.user = user;
		permissions.clear();
		permissions.addAll(grantedPermissions);
		setState(SessionState.OPENED, null);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED
				|| state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/** No permission dialog can be shown here: the request ends as cancelled. */
	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		final StatusCallback callback = request.callback;
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, state,
							new FacebookOperationCanceledException(
									"Facebook is not available"));
				}
			});
		}
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login activity is ever started here, so there is no result to take. */
	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		user = null;
		permissions.clear();
		setState(SessionState.CLOSED, null);
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {

		StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
