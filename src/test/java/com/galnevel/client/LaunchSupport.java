package com.galnevel.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galnevel.stub.VendorServer;
import com.galnevel.utilities.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the vendor stand-in for a test and drives the app from its start. */
public abstract class LaunchSupport {

	protected VendorServer server;
	protected Application app;

	@Before
	public void startVendorServer() throws Exception {
		server = VendorServer.start();
		System.setProperty(MyGalneVelApplication.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		AppConstants.isCustomized = false;
		AppConstants.isPreviewApp = false;
		AppConstants.isPasswordlessPreviewApp = false;
	}

	@After
	public void stopVendorServer() {
		System.clearProperty(MyGalneVelApplication.SERVER_PROPERTY);
		server.stop();
	}

	/** Runs the main looper until the condition holds; background requests go on meanwhile. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one and hands back that intent. */
	public static Intent nextStartedActivity(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor("an activity start", new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Launches SplashScreen and returns HolderActivity once the splash starts it. */
	public static HolderActivity launchToHolder() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent intent = nextStartedActivity(splash);
		return Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
	}
}
