/*
 * Follows the team tab from its member list to one member's page and back again. Choosing a member
 * writes the member's page to info.html in the files directory, loads it into TestWeb's WebView by
 * file URL, sets HolderActivity's isInMultiBioInfoScreen and teamMember and shows
 * box_below_topbar. Back must undo all three and bring TeamListFragment back, and the main looper
 * is idled after each click so the fragment transactions commit before the checks.
 */
package com.galnevel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galnevel.section.team.TeamListFragment;
import com.galnevel.section.team.TestWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TeamPageTest extends LaunchSupport {

	@Test
	public void teamTabListsTheMembersAndShowsTheChosenOnesPage() throws Exception {
		HolderActivity holder = launchToHolder();
		FragmentManager fragments = holder.getSupportFragmentManager();
		// Tab 0 is the team tab in the server's data.
		shadowOf((ListView) holder.findViewById(R.id.tabs_list)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The team fragment's root view is the ListView itself.
		ListView members = (ListView) fragments.findFragmentById(R.id.fragment_container).getView();
		// The names carry non-ASCII letters, so these checks also cover text encoding from server
		// to list.
		assertEquals("Zoë Brauer", members.getAdapter().getItem(0).toString());
		assertEquals("Tom Hopkins", members.getAdapter().getItem(1).toString());

		shadowOf(members).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();

		TestWeb web = (TestWeb) fragments.findFragmentById(R.id.fragment_container);
		// The page is read back as UTF-8; its last paragraph is the member's bio with é and ë
		// intact.
		String html = new String(Files.readAllBytes(new File(holder.getFilesDir(), "info.html").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(html.endsWith("<p>Head brewer, from the Café Zoë.</p>"));
		assertEquals("file://" + new File(holder.getFilesDir(), "info.html"),
				shadowOf((WebView) web.getView().findViewById(R.id.webView1)).getLastLoadedUrl());
		assertTrue(holder.isInMultiBioInfoScreen);
		assertEquals("Zoë Brauer", holder.teamMember.toString());
		assertEquals(View.VISIBLE, holder.findViewById(R.id.box_below_topbar).getVisibility());

		holder.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		// One back press leaves the member page and returns to the list, not to the tabs.
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof TeamListFragment);
		assertFalse(holder.isInMultiBioInfoScreen);
		assertNull(holder.teamMember);
		assertEquals(View.GONE, holder.findViewById(R.id.box_below_topbar).getVisibility());
	}
}
