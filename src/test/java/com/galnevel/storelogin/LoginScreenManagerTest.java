/*
 * Robolectric tests for the LoginScreenManager settings activity, reached from the holder's tabs
 * list, with assertions on which ViewFlipper child it shows: 0 for logged out, 1 for the profile,
 * 2 for profile editing and 3 for a social profile. Each test first stores a login in shared
 * preferences with logIn and only then builds the activity, because setup is where the activity
 * picks its screen from the stored login. Logout is checked against SocialManager. An email change
 * is checked through the StoreLogin intent it starts, back to the updated profile.
 */
package com.galnevel.storelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.facebook.Session;
import com.galnevel.client.R;
import com.galnevel.social.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenManagerTest extends LoginSupport {

	/** Opens the Settings tab and presses LoginScreen's button. */
	private LoginScreenManager openSettings() throws Exception {
		// The click makes the holder start an activity. nextStartedActivity then hands over that
		// intent to build LoginScreenManager, so the click has to come first.
		shadowOf((ListView) holder.findViewById(R.id.tabs_list)).performItemClick(2);
		LoginScreenManager settings = Robolectric.buildActivity(LoginScreenManager.class,
				nextStartedActivity(holder)).setup().get();
		click(settings.loginScreen, R.id.submit);
		return settings;
	}

	@Test
	public void loggedOutButtonStartsStoreLogin() throws Exception {
		LoginScreenManager settings = openSettings();
		// With no stored login, the button starts StoreLogin, which is read from the next intent
		// that settings started.
		assertEquals(StoreLogin.class.getName(),
				nextStartedActivity(settings).getComponent().getClassName());
	}

	@Test
	public void profileShowsTheLoginEditsAndLogsOut() throws Exception {
		logIn("EMAIL");
		LoginScreenManager settings = openSettings();
		// A stored login of type EMAIL selects child 1, the profile screen, filled from the values
		// that logIn stored.
		assertEquals(1, settings.viewflip.getDisplayedChild());
		assertEquals("Ada Brewer", text(settings.profileScreen, R.id.fan_name));
		assertEquals("ada@example.com", text(settings.profileScreen, R.id.fan_email));
		assertEquals("5550101", text(settings.profileScreen, R.id.fan_phone));
		click(settings.profileScreen, R.id.edit_button);
		assertEquals(2, settings.viewflip.getDisplayedChild());
		// The heading is looked up in the whole window rather than in one flipper screen.
		assertEquals(app.getString(R.string.edit_profile), text(settings.getWindow().getDecorView(), R.id.heading));
		// Back from the edit screen returns to the profile instead of finishing, unlike the
		// IS_EDIT_PROFILE entry below.
		settings.onBackPressed();
		assertEquals(1, settings.viewflip.getDisplayedChild());
		click(settings.profileScreen, R.id.logout_button);
		assertEquals(0, settings.viewflip.getDisplayedChild());
		// Logout also clears the login that SocialManager reports, not only the screen.
		assertFalse(SocialManager.getInstance().isUserLoggedIn(app));
	}

	@Test
	public void editedNameIsSavedAndShownOnTheProfile() throws Exception {
		logIn("EMAIL");
		LoginScreenManager settings = openSettings();
		click(settings.profileScreen, R.id.edit_button);
		type(settings.editProfileScreen, R.id.fan_name, "Ada Lager");
		click(settings.editProfileScreen, R.id.submit);
		// The save is answered asynchronously, so the test waits for the flipper to come back to
		// child 1 before reading the name.
		waitForChild(settings.viewflip, 1);
		assertEquals("Ada Lager", text(settings.profileScreen, R.id.fan_name));
	}

	@Test
	public void newEmailIsVerifiedWithACodeInStoreLogin() throws Exception {
		logIn("EMAIL");
		LoginScreenManager settings = openSettings();
		click(settings.profileScreen, R.id.edit_button);
		type(settings.editProfileScreen, R.id.fan_name, "Otto Mash");
		type(settings.editProfileScreen, R.id.fan_email, "ada@brew.example");
		click(settings.editProfileScreen, R.id.submit);
		// A new email is not saved at once: settings starts StoreLogin with SCREEN_NO 3, the fan
		// id "1" from logIn, the new email and the code to enter.
		Intent intent = nextStartedActivity(settings);
		assertEquals(3, intent.getIntExtra("SCREEN_NO", 0));
		assertEquals("1", intent.getStringExtra("FAN_ID"));
		assertEquals("ada@brew.example", intent.getStringExtra("EMAIL"));
		StoreLogin login = Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
		// SCREEN_NO 3 opens StoreLogin directly on its code entry child.
		assertEquals(3, login.viewflip.getDisplayedChild());
		type(login.entercodescreen, R.id.code, intent.getStringExtra("CODE"));
		click(login.entercodescreen, R.id.submit);
		waitForFinish(login);
		// Once the code is accepted and StoreLogin finishes, the profile shows both the new email
		// and the name typed in the same edit.
		assertEquals(1, settings.viewflip.getDisplayedChild());
		assertEquals("ada@brew.example", text(settings.profileScreen, R.id.fan_email));
		assertEquals("Otto Mash", text(settings.profileScreen, R.id.fan_name));
	}

	@Test
	public void socialProfileLogoutClosesTheFacebookSession() throws Exception {
		// A FACEBOOK login is paired with an opened active session, which has no user and no
		// permissions, so that the logout can be seen closing it.
		logIn("FACEBOOK");
		Session session = new Session(app);
		Session.setActiveSession(session);
		session.openForTest(null, Collections.<String>emptyList());
		LoginScreenManager settings = openSettings();
		// The FACEBOOK login type selects child 3, the social profile screen, instead of the email
		// profile.
		assertEquals(3, settings.viewflip.getDisplayedChild());
		assertEquals("Ada Brewer", text(settings.socialProfilePageScreen, R.id.fan_name));
		click(settings.socialProfilePageScreen, R.id.logout_button);
		assertFalse(session.isOpened());
		assertEquals(0, settings.viewflip.getDisplayedChild());
		assertFalse(SocialManager.getInstance().isUserLoggedIn(app));
	}

	@Test
	public void editProfileEntryOpensTheProfileAndBackCloses() {
		logIn("EMAIL");
		Intent intent = new Intent(app, LoginScreenManager.class).putExtra("IS_EDIT_PROFILE", true);
		LoginScreenManager settings = Robolectric.buildActivity(LoginScreenManager.class, intent)
				.setup().get();
		assertEquals(1, settings.viewflip.getDisplayedChild());
		settings.onBackPressed();
		// In this entry, back from the profile finishes the activity.
		assertTrue(settings.isFinishing());
		// Only the fan id is removed and the other stored fields are kept. The same entry then
		// opens on child 0, so a stored fan id is needed for the profile to show.
		prefs().edit().remove("PREFS_FAN_ID").commit();
		assertEquals(0, Robolectric.buildActivity(LoginScreenManager.class, intent).setup().get()
				.viewflip.getDisplayedChild());
	}
}
