package com.galnevel.client;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the vendor stand-in, then SplashScreen until HolderActivity shows, and prints
 * the top bar's title and the tabs. Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends LaunchSupport {

	@Test
	public void launch() throws Exception {
		HolderActivity holder = launchToHolder();
		System.out.println("Top bar: " + ((TextView) holder.findViewById(R.id.heading)).getText());
		ListAdapter tabs = ((ListView) holder.findViewById(R.id.tabs_list)).getAdapter();
		for (int i = 0; i < tabs.getCount(); i++) {
			System.out.println("Tab: " + tabs.getItem(i));
		}
	}
}
