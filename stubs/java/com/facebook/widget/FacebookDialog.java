/* Stand-in for the Facebook SDK 3 FacebookDialog (sign-in service): only its callback types. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
	}
}
