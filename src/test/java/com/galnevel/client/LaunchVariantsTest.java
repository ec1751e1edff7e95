/*
 * Covers the launch paths other than the plain app: a customized app that lists a customer's apps
 * and previews the one chosen, an event app that asks for an event code and remembers it, and
 * refusals for an unknown user, an empty or unknown code, or a stored event the server rejects.
 * Each test builds SplashScreen or the chooser, follows the started intents with
 * nextStartedActivity, and waits on the main looper while background requests run against the test
 * server. The AppConstants flags are static, so resetFlags clears isWedding and the logo flag
 * after every test.
 */
package com.galnevel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.preview.PreviewAppListSelectionActvity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.wedding.WeddingSplashActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchVariantsTest extends LaunchSupport {

	@After
	public void resetFlags() {
		// These are static fields, so a value set during one test would carry into the next test
		// in the same JVM.
		AppConstants.isWedding = false;
		AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO = false;
	}

	private SharedPreferences slPref() {
		return app.getSharedPreferences("SLPref", Context.MODE_PRIVATE);
	}

	/**
	 * Runs a SplashScreen with the given intent and returns the HolderActivity that the splash
	 * then starts.
	 */
	private static HolderActivity holderAfter(Intent splashIntent) throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		return Robolectric.buildActivity(HolderActivity.class, nextStartedActivity(splash)).setup().get();
	}

	/**
	 * Checks the top bar title and the label of the first tab, which together show which app's
	 * data was loaded.
	 */
	private static void assertHolder(HolderActivity holder, String name, String firstTab) {
		assertEquals(name, ((TextView) holder.findViewById(R.id.heading)).getText().toString());
		assertEquals(firstTab, ((ListView) holder.findViewById(R.id.tabs_list)).getAdapter().getItem(0).toString());
	}

	/**
	 * Polls instead of asserting at once, because the toast appears only after a background
	 * request has answered.
	 */
	private static void toastSays(final String text) throws Exception {
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void customizedAppListsTheCustomersAppsAndPreviewsTheChosenOne() throws Exception {
		AppConstants.isCustomized = true;
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		PreviewAppListSelectionActvity chooser = Robolectric.buildActivity(
				PreviewAppListSelectionActvity.class, nextStartedActivity(splash)).setup().get();
		// The chooser's list is the first child of the activity's content view; it has no id of
		// its own.
		ListView apps = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Brew Master", apps.getAdapter().getItem(0));

		// Choosing the second app must open it, as shown by the holder's name "Brew Master
		// Taproom" and its first tab.
		shadowOf(apps).performItemClick(1);

		assertHolder(holderAfter(nextStartedActivity(chooser)), "Brew Master Taproom", "Taproom Settings");
		// Picking an app must clear isCustomized, so the preview runs as an ordinary app.
		assertFalse(AppConstants.isCustomized);
	}

	@Test
	public void customizedAppWithAnUnknownUserAsksForRightCredentials() throws Exception {
		// Removing the customer from the server's users makes the login fail, which the splash
		// reports as a toast.
		server.getData().getAsJsonObject("users").remove("brewmaster_customer");
		AppConstants.isCustomized = true;
		Robolectric.buildActivity(SplashScreen.class).setup();

		toastSays("Please provide right credentials.");
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void eventAppAsksForTheEventCodeAndRemembersTheEvent() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		WeddingSplashActivity chooser = Robolectric.buildActivity(WeddingSplashActivity.class,
				nextStartedActivity(splash)).setup().get();
		((EditText) chooser.findViewById(R.id.event_code)).setText("200");
		chooser.findViewById(R.id.event_open).performClick();
		// Opening an event finishes the chooser and starts SplashScreen again; that intent is
		// replayed through holderAfter.
		Intent again = nextStartedActivity(chooser);

		assertEquals("200", slPref().getString("APP_ID", null));
		assertEquals("Anna and Ben's Wedding", slPref().getString("APP_NAME", null));
		assertHolder(holderAfter(again), "Anna and Ben's Wedding", "Event Settings");
	}

	@Test
	public void eventChooserRefusesAnEmptyOrUnknownCode() throws Exception {
		WeddingSplashActivity chooser = Robolectric.buildActivity(WeddingSplashActivity.class).setup().get();
		// With an empty field the toast is shown synchronously, so no waiting is needed here.
		chooser.findViewById(R.id.event_open).performClick();
		assertEquals(app.getString(R.string.event_code_missing), ShadowToast.getTextOfLatestToast());

		((EditText) chooser.findViewById(R.id.event_code)).setText("999");
		chooser.findViewById(R.id.event_open).performClick();
		toastSays(app.getString(R.string.data_load_failed));

		// After the failure nothing is started, the chooser stays open and SLPref gets no APP_ID.
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertFalse(chooser.isFinishing());
		assertFalse(slPref().contains("APP_ID"));
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void aStoredEventTheServerRefusesUnregistersThePushId() throws Exception {
		// Stores "404" as if remembered from an earlier run; the server refuses that event.
		slPref().edit().putString("APP_ID", "404").commit();
		// A registration id is set first so that its clearing, to an empty string, can be
		// observed.
		GCMRegistrar.setRegistrationId(app, "x");
		Robolectric.buildActivity(SplashScreen.class).setup();

		waitFor("the push id to be forgotten", new Callable<Boolean>() {
			public Boolean call() {
				return GCMRegistrar.getRegistrationId(app).isEmpty();
			}
		});
	}
}
