/*
 * A base for the login tests. Before each test it launches the app to its HolderActivity, and
 * after each test it clears the static Facebook active session so that no session carries into the
 * next test. Its helpers store a login in shared preferences, and they type, read and click views
 * inside a given screen. Other helpers wait for a flipper child, for the activity to finish or for
 * a toast.
 */
package com.galnevel.storelogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.LaunchSupport;
import com.galnevel.utilities.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Launches the app to its home screen and drives the login screens. */
public abstract class LoginSupport extends LaunchSupport {

	protected HolderActivity holder;

	@Before
	public void launch() throws Exception {
		holder = launchToHolder();
	}

	@After
	public void forgetFacebookSession() {
		// The active session is static and outlives each activity, so a test that opens one would
		// otherwise pass it to the next test.
		Session.setActiveSession(null);
	}

	SharedPreferences prefs() {
		return StorageManager.getInstance().getSharedPrefs(app);
	}

	/** Stores the vendor's fan 1 as the login of the given type. */
	void logIn(String type) {
		// commit writes synchronously, so the login is already stored when the next activity reads
		// it.
		prefs().edit().putString("PREFS_FAN_ID", "1").putString("PREFS_FAN_NAME", "Ada Brewer")
				.putString("PREFS_FAN_EMAIL", "ada@example.com").putString("PREFS_FAN_PHONE", "5550101")
				.putString("PREFS_LOGIN_TYPE", type).commit();
	}

	static void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(View screen, int id) {
		screen.findViewById(id).performClick();
		// This runs the tasks queued on the main thread, such as posted session callbacks, so that
		// the click's direct effects are visible when click returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForChild(final ViewFlipper flipper, final int child) throws Exception {
		waitFor("child " + child, new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == child;
			}
		});
	}

	static void waitForFinish(final Activity activity) throws Exception {
		waitFor("finish", new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a toast with the same text from earlier in
				// the test already counts as a match.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
