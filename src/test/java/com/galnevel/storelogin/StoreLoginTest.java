/*
 * Robolectric tests for the StoreLogin activity. They cover email login, refused and wrong input,
 * registration and password reset through a code, Facebook login and the FROM_SCREEN prompt. Each
 * test builds StoreLogin from a null intent or an intent with extras, then moves through its
 * ViewFlipper: 0 is the login form, 3 the code entry and 4 the new password screen. A login counts
 * as done when the activity finishes with RESULT_OK and the fan's name and login type are in
 * shared preferences.
 */
package com.galnevel.storelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.galnevel.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreLoginTest extends LoginSupport {

	/** A null intent has no extras, which StoreLogin.onCreate once could not take. */
	private StoreLogin start(Intent intent) {
		return Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
	}

	private void logInWith(StoreLogin login, String email, String password) {
		type(login.loginScreen, R.id.fan_email, email);
		type(login.loginScreen, R.id.password, password);
		// The click only runs the queued main thread tasks, so the server's answer is awaited
		// separately by assertLoggedIn or waitForToast.
		click(login.loginScreen, R.id.submit);
	}

	private void assertLoggedIn(StoreLogin login, String name, String type) throws Exception {
		waitForFinish(login);
		// The result code is read from the shadow because finishing does not return it through the
		// activity.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(name, prefs().getString("PREFS_FAN_NAME", ""));
		assertEquals(type, prefs().getString("PREFS_LOGIN_TYPE", ""));
	}

	@Test
	public void emailLoginWithoutExtrasStoresTheLogin() throws Exception {
		StoreLogin login = start(null);
		logInWith(login, "ada@example.com", "hops123");
		assertLoggedIn(login, "Ada Brewer", "EMAIL");
		assertEquals("1", prefs().getString("PREFS_FAN_ID", ""));
	}

	@Test
	public void emptyFieldIsRefusedAndWrongPasswordShowsTheServersMessage() throws Exception {
		StoreLogin login = start(null);
		// The latest dialog is taken before the attempt so that a dialog opened by it would show
		// up as a different object.
		Dialog before = ShadowDialog.getLatestDialog();
		logInWith(login, "ada@example.com", "");
		waitForToast(app.getString(R.string.fan_fill_all_fields));
		// An empty password is refused with a toast and opens no dialog.
		assertSame(before, ShadowDialog.getLatestDialog());
		logInWith(login, "ada@example.com", "stout");
		// A wrong password shows the server's own error message and leaves the activity open.
		waitForToast("Wrong email or password");
		assertFalse(login.isFinishing());
	}

	@Test
	public void registrationCodeRegistersOnlyWhenRight() throws Exception {
		StoreLogin login = start(null);
		click(login.loginScreen, R.id.register_button);
		type(login.registrationscreen, R.id.fan_name, "Cy Stout");
		type(login.registrationscreen, R.id.fan_email, "cy@example.com");
		type(login.registrationscreen, R.id.password, "porter");
		click(login.registrationscreen, R.id.submit);
		waitForChild(login.viewflip, 3);
		// Registration stores the verification code in preferences, and the test reads it from
		// there. Appending "0" makes a wrong code that is sure to differ: "4821" becomes "48210".
		String code = prefs().getString("PREF_KEY_VERIFICATION_PIN", "");
		type(login.entercodescreen, R.id.code, code + "0");
		click(login.entercodescreen, R.id.submit);
		waitForToast(app.getString(R.string.fan_wrong_code));
		type(login.entercodescreen, R.id.code, code);
		click(login.entercodescreen, R.id.submit);
		// Only the right code registers the fan and logs in with the typed name.
		assertLoggedIn(login, "Cy Stout", "EMAIL");
		assertEquals("cy@example.com", prefs().getString("PREFS_FAN_EMAIL", ""));
	}

	@Test
	public void forgotPasswordCodeSetsANewPasswordThatLogsIn() throws Exception {
		StoreLogin login = start(null);
		click(login.loginScreen, R.id.forgot_button);
		type(login.forgetpassscreen, R.id.fan_phone, "5550102");
		click(login.forgetpassscreen, R.id.submit);
		waitForChild(login.viewflip, 3);
		// The code of a password reset is taken from the forgot password screen itself, not from
		// preferences.
		type(login.entercodescreen, R.id.code, login.forgetpassscreen.getcode());
		click(login.entercodescreen, R.id.submit);
		// Child 4 is asserted right after the click, without waiting, so accepting the code moves
		// on to the new password screen within the click.
		assertEquals(4, login.viewflip.getDisplayedChild());
		type(login.createpin_screen, R.id.password, "newmalt");
		click(login.createpin_screen, R.id.submit);
		// After the new password is saved, the flipper returns to the login form, where the new
		// password logs the fan in.
		waitForChild(login.viewflip, 0);
		logInWith(login, "bo@example.com", "newmalt");
		assertLoggedIn(login, "Bo Malt", "EMAIL");
	}

	private void assertFacebookCancelled() {
		// Facebook login results reach the activity through callbacks posted to the main looper,
		// so the looper is run before the alert is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.cancelled),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void directLoginHidesTheScreenAndStartsFacebook() {
		StoreLogin login = start(new Intent(app, StoreLogin.class).putExtra("IS_DIRECT_LOGIN", true));
		// IS_DIRECT_LOGIN hides the whole flipper and starts a Facebook login at once. Here that
		// login ends as cancelled, which the alert shows.
		assertEquals(View.INVISIBLE, login.viewflip.getVisibility());
		assertFacebookCancelled();
	}

	@Test
	public void openedFacebookSessionRegistersAFacebookLogin() throws Exception {
		StoreLogin login = start(null);
		// StoreLogin's setup leaves an active session, and opening it signs in this user. The
		// email is given through asMap.
		Session.getActiveSession().openForTest(new GraphUser() {
			public String getName() {
				return "Di Porter";
			}

			public String getId() {
				return "fb42";
			}

			public String getBirthday() {
				return "01/02/1990";
			}

			public Map<String, Object> asMap() {
				return Collections.<String, Object>singletonMap("email", "di@example.com");
			}
		}, Arrays.asList("publish_actions", "publish_stream"));
		// A login through the opened session is stored with the type FACEBOOK.
		assertLoggedIn(login, "Di Porter", "FACEBOOK");
		assertEquals("di@example.com", prefs().getString("PREFS_FAN_EMAIL", ""));
	}

	@Test
	public void fromScreenPromptsAndCancelCloses() {
		StoreLogin login = start(new Intent(app, StoreLogin.class).putExtra("FROM_SCREEN", "Checkout"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The FROM_SCREEN value is added after a space to the prompt text.
		assertEquals(app.getString(R.string.please_register_or_login) + " Checkout",
				shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button closes StoreLogin.
		assertTrue(login.isFinishing());
	}
}
