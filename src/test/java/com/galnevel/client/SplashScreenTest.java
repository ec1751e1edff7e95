/*
 * Tests SplashScreen against the test server on first and later runs. A first run downloads the
 * app data into the AppData_100 preferences and opens HolderActivity with its tabs; a later run
 * compares the stored "version" with the server's and downloads again only when they differ,
 * falling back to the stored data when the version check fails. Offline, a dialog is shown whose
 * OK finishes the splash, and at each launch a stored GCM id is posted to the server or, without
 * one, GCM is asked to register.
 */
package com.galnevel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends LaunchSupport {

	/**
	 * The preference file of app id 100, which these default launches load.
	 */
	private SharedPreferences appPrefs() {
		return app.getSharedPreferences("AppData_100", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunLoadsTheAppDataAndShowsItsTabs() throws Exception {
		HolderActivity holder = launchToHolder();
		// The holder starts as a new task with the old one cleared, so back cannot return to the
		// splash.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, holder.getIntent().getFlags());

		assertTrue(appPrefs().getBoolean("commit", false));
		// "3" is the version the server reports, stored next to the downloaded Mobapp and
		// MobappSetting data.
		assertEquals("3", appPrefs().getString("version", null));
		assertTrue(appPrefs().getString("Mobapp", "").contains("Brew Master"));
		assertTrue(appPrefs().contains("MobappSetting"));
		assertEquals("Brew Master", ((TextView) holder.findViewById(R.id.heading)).getText().toString());
		ListView tabs = (ListView) holder.findViewById(R.id.tabs_list);
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals("Our Team", tabs.getAdapter().getItem(0).toString());
		assertEquals("Settings", tabs.getAdapter().getItem(2).toString());
	}

	@Test
	public void offlineFirstRunShowsTheNoInternetDialogAndOkQuits() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash treat the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.no_internet_connection_title), dialog.getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the queued click handling so that the splash's finish takes effect before
		// the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunWithANewerServerVersionReloadsTheData() throws Exception {
		launchToHolder();
		// Version "1" is older than the server's "3" and the tab list is emptied, so getting three
		// tabs back proves a fresh download.
		appPrefs().edit().putString("version", "1").putString("Tabs", "[]").commit();

		HolderActivity holder = launchToHolder();

		assertEquals("3", appPrefs().getString("version", null));
		assertEquals(3, ((ListView) holder.findViewById(R.id.tabs_list)).getAdapter().getCount());
	}

	@Test
	public void laterRunWithTheSameVersionOrAFailedVersionCheckOpensTheStoredData() throws Exception {
		launchToHolder();
		// Replaces the tabs with a single one named "Kept"; a reload would have replaced it, so
		// seeing it shows the stored data was used.
		appPrefs().edit().putString("Tabs", "[{\"id\":\"1\",\"name\":\"Kept\",\"type\":\"team\"}]").commit();

		HolderActivity holder = launchToHolder();
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, holder.getIntent().getFlags());

		ListView tabs = (ListView) holder.findViewById(R.id.tabs_list);
		assertEquals(1, tabs.getAdapter().getCount());
		assertEquals("Kept", tabs.getAdapter().getItem(0).toString());
		// Nothing listens on port 9, so the version request fails and the stored tabs must still
		// be shown.
		System.setProperty(MyGalneVelApplication.SERVER_PROPERTY, "http://127.0.0.1:9");
		tabs = (ListView) launchToHolder().findViewById(R.id.tabs_list);
		assertEquals("Kept", tabs.getAdapter().getItem(0).toString());
	}

	@Test
	public void aStoredPushIdIsRegisteredWithTheServer() throws Exception {
		GCMRegistrar.setRegistrationId(app, "device-42");

		launchToHolder();

		waitFor("the device registration", new Callable<Boolean>() {
			public Boolean call() {
				// The server adds one entry to its "devices" array for each registration it
				// receives.
				return server.getData().getAsJsonArray("devices").size() == 1;
			}
		});
		assertEquals("device-42", server.getData().getAsJsonArray("devices").get(0)
				.getAsJsonObject().get("reg_id").getAsString());
	}

	@Test
	public void withoutAPushIdGcmIsAskedToRegister() throws Exception {
		launchToHolder();

		// Without a stored id, the launch starts GCM's registration service instead of posting to
		// the server.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals(GCMRegistrar.REGISTRATION_ACTION, register.getAction());
	}
}
