/*
 * Stand-in for the Facebook SDK 3 Request (sign-in service, not rebuilt here). The me-request
 * answers, on the main thread, with the user of a session that a test opened, or null.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	private final Session session;
	private GraphUserCallback callback;

	public Request(Session session, String graphPath) {
		this.session = session;
	}

	/** No Graph API version is set on the request. */
	public String getVersion() {
		return null;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me");
		request.callback = callback;
		return request;
	}

	public void executeAsync() {
		final GraphUser user = session != null && session.isOpened() ? session.user : null;
		Session.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(user, new Response());
				}
			}
		});
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
