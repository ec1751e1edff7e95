/*
 * Runs the store login flow: one ViewFlipper holds login, registration, forgot-password,
 * enter-code and create-PIN screens, and the screens switch it through setView. Facebook login
 * runs through a UiLifecycleHelper that gets every lifecycle call and reports session changes to
 * one status callback. When the session opens, performPublish asks for publish permissions if
 * needed. It then either finishes the activity for an already logged-in user or fetches the Graph
 * user and passes it to the login screen's CMS registration. Intent extras choose direct login,
 * the starting screen and an optional prompt dialog. A static reference to the latest instance
 * lets the permission callback finish the activity.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.galnevel.client.BaseFragmentActivity;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreLogin extends BaseFragmentActivity implements ISetView {

	StoreLoginScreen loginScreen;
	RegistrationScreen registrationscreen;
	CreatePinScreen createpin_screen;
	ForgetPassWord forgetpassscreen;
	EnterCodeScreen entercodescreen;
	ViewFlipper viewflip;
	/**
	 * Must receive onCreate, onResume, onPause, onSaveInstanceState, onDestroy and
	 * onActivityResult, all forwarded below, or session changes never reach callback.
	 */
	public UiLifecycleHelper uiHelper;
	/**
	 * Filled only by the /me request inside performPublishCallback; the OPENED_TOKEN_UPDATED
	 * branch registers only if that request has already completed.
	 */
	GraphUser user;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Runs first so cancel and authorization errors show their dialog before the state
			// switch.
			onSessionStateChange(session, state, exception);

			// A new publish callback is built on every state change, but only the OPENED case
			// hands it to performPublish.
			IPerformPublish iPerformPublish = new IPerformPublish() {
				public void performPublishCallback() {

					Request.newMeRequest(session,
							new Request.GraphUserCallback() {
								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									if (user != null) {
										StoreLogin.this.user = user;
										System.out.println("User=" + user);

										String name = user.getName();
										String id = user.getId();
										// The email is read from the raw map. When it is missing
										// or the literal text "null", the user id stands in, so id
										// "42" with no email registers as "42".
										Map<String, Object> emailMap = user
												.asMap();
										String email = (String) emailMap
												.get("email");
										String birthday = user.getBirthday();
										// Profile picture URL is derived from the id, asking for a
										// 200 by 200 square image.
										String picturePath = "http://graph.facebook.com/"
												+ id
												+ "/picture?type=square&width=200&height=200";

										if (email == null
												|| email.equalsIgnoreCase("null"))
											email = id;
										loginScreen
												.callRegisterOnCMS(
														email,
														name, picturePath, id,
														birthday,
														LoginType.FACEBOOK);
									}

									if (response != null) {
										System.out.println("Response="
												+ response);
									}

								}
							}).executeAsync();
				}
			};

			// The switch reads session.getState(), not the state argument passed in.
			switch (session.getState()) {
			case CREATED_TOKEN_LOADED:
				Log.i("Facebook", "" + session);
				break;
			case OPENED:
				Log.i("Facebook", "" + session);
				Request request = new Request(session,
						"me/events?fields=cover,name,start_time");
				Log.v("FB API", "Version " + request.getVersion());
				StoreLogin.this.getApplicationContext()
						.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE)
						.getString("PREFS_FAN_ID", "");
				// Only this state starts the permission check and, through it, the Graph user
				// fetch.
				performPublish(iPerformPublish, StoreLogin.this);
				break;
			case OPENING:
				Log.i("Facebook", "" + session);
				break;
			case OPENED_TOKEN_UPDATED:
				Log.i("Facebook", "" + session);
				// In direct-login mode a token update is announced with a local "open_checkin"
				// broadcast.
				if (isDirectLogin) {
					LocalBroadcastManager
							.getInstance(StoreLogin.this)
							.sendBroadcast(
									new Intent("open_checkin"));
					Log.i("Facebook", "sent: open_checkin");
				}
				// Reuses the user fetched earlier instead of requesting it again, with the same
				// email fallback as the /me callback.
				if (user != null) {

					System.out.println("User=" + user);

					String name = user.getName();
					String id = user.getId();
					Map<String, Object> emailMap = user.asMap();
					String email = (String) emailMap.get("email");
					String birthday = user.getBirthday();
					String picturePath = "http://graph.facebook.com/" + id
							+ "/picture?type=square&width=200&height=200";
					if (email == null || email.equalsIgnoreCase("null"))
						email = id;
					Toast.makeText(StoreLogin.this, "OPENED_TOKEN_UPDATED",
							Toast.LENGTH_SHORT).show();

					loginScreen.callRegisterOnCMS(email, name, picturePath, id,
							birthday, LoginType.FACEBOOK);
				}
				break;
			case CLOSED:
				// A closed session and any state not listed (see default) re-enable the Facebook
				// button.
				loginScreen.Button_fbLogin.setEnabled(true);
				Toast.makeText(StoreLogin.this, R.string.logout_successful,
						Toast.LENGTH_SHORT).show();
				break;
			case CLOSED_LOGIN_FAILED:
				Log.i("Facebook", "" + session);
				break;
			case CREATED:
				Log.i("Facebook", "" + session);
				break;
			default:
				loginScreen.Button_fbLogin.setEnabled(true);
				break;
			}

			Log.i("Facebook", "" + session);
		}
	};

	/**
	 * Runs the callback right away when publish permissions are present;
	 * otherwise, if the session is open, asks for them first.
	 */
	public void performPublish(IPerformPublish publishCallback,
			Activity activity) {
		// With no active session, the method does nothing and the callback never runs.
		Session session = Session.getActiveSession();
		if (session != null) {
			if (hasPublishPermission()) {
				// We can do the action right away.
				publishCallback.performPublishCallback();
			} else if (session.isOpened()) {
				// We need to get new permissions, then finish or complete the
				// action when we get called back.

				List<String> permission = new ArrayList<String>();
				// The session's permissions are extended with publish_actions and publish_stream.
				permission.add("publish_actions");
				permission.add("publish_stream");
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						activity, permission);

				newPermissionsRequest
						.setCallback(new Session.StatusCallback() {
							@Override
							public void call(Session session,
									SessionState state, Exception exception) {
								// After the permission request completes, a user SocialManager
								// already counts as logged in ends the activity with RESULT_OK;
								// only otherwise does the Graph fetch and CMS registration run.
								if (SocialManager.getInstance().isUserLoggedIn(StoreLogin._context)) {
									Intent resultIntent = new Intent();
									_context.setResult(Activity.RESULT_OK, resultIntent);
									_context.finish();
								} else {
									publishCallback.performPublishCallback();
								}
							}
						});

				session.requestNewPublishPermissions(newPermissionsRequest);
			}
		}
	}

	/**
	 * Both publish_actions and publish_stream must be granted; a null session gives false.
	 */
	public static boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		if (session == null) {
			return false;
		}
		System.out.println(session.getPermissions());
		return session != null
				&& session.getPermissions().contains("publish_actions")
				&& session.getPermissions().contains("publish_stream");
	}

	/**
	 * Only logs; passed to uiHelper.onActivityResult so results of Facebook dialogs are consumed.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	/**
	 * True only when the IS_DIRECT_LOGIN extra is true.
	 */
	boolean isDirectLogin = false;
	private TextView mTopBarTitle;
	private ImageView mTopBarImage;
	private HomeTopBar homeTopBar;
	/**
	 * Static and replaced by every onCreate, so it points at the most recently created instance,
	 * which is the one the permission callback finishes.
	 */
	static Activity _context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper gets savedInstanceState before the layout is set, so a restored Facebook
		// session reports through callback.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		StoreLogin._context = this;

		// After recreation the top bar style comes from the bundle written in onSaveInstanceState;
		// on a fresh start it comes from the holder activity.
		if (savedInstanceState != null) {
			savedInstanceState
					.getString(PENDING_ACTION_BUNDLE_KEY);
			homeTopBar = (HomeTopBar) savedInstanceState
					.getSerializable("hometab_local");
		} else {
			MyGalneVelApplication application = ((MyGalneVelApplication) getApplicationContext());
			homeTopBar = application.get_holderActivity().homeTopBar;
		}
		setContentView(R.layout.store_main_login);

		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar);

		mTopBarTitle = (TextView) topbarLayout.findViewById(R.id.heading);
		setTopBarTitle(getString(R.string.login));
		mTopBarImage = (ImageView) findViewById(R.id.customIV);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		topbarLayout.setBackgroundColor(Color.parseColor("#"
				+ homeTopBar.getBackground_color()));
		Utility.setBottomTextStyles(mTopBarTitle, homeTopBar.getFont(),
				homeTopBar.getText_color(), homeTopBar.getText_size());
		icon.setColorFilter(
				Color.parseColor("#" + homeTopBar.getText_color()),
				PorterDuff.Mode.SRC_ATOP);

		viewflip = (ViewFlipper) findViewById(R.id.viewflip);
		loginScreen = (StoreLoginScreen) findViewById(R.id.login_screen);
		forgetpassscreen = (ForgetPassWord) findViewById(R.id.forgetpass_screen);
		registrationscreen = (RegistrationScreen) findViewById(R.id.registration_screen);
		entercodescreen = (EnterCodeScreen) findViewById(R.id.entercode_screen);
		createpin_screen = (CreatePinScreen) findViewById(R.id.createpin_screen);

		if (getIntent().getBooleanExtra("IS_DIRECT_LOGIN", false)) {
			isDirectLogin = getIntent().getBooleanExtra(
					"IS_DIRECT_LOGIN", false);
		}
		// Direct login hides the screen and starts the Facebook login at once
		if (isDirectLogin) {
			// Offline, direct login falls back to the normal visible login screen. Online, the UI
			// is hidden and the Facebook button is clicked only when no session is already open.
			if (Utility.isOnline(_context)) {
				viewflip.setVisibility(View.INVISIBLE);
				topbarLayout.setVisibility(View.INVISIBLE);
				if (Session.getActiveSession() == null
						|| !Session.getActiveSession().isOpened())
					loginScreen.Button_fbLogin.performClick();
			}
		}

		loginScreen.setViewListenor(this);
		registrationscreen.setViewListenor(this);
		entercodescreen.setViewListenor(this);
		forgetpassscreen.setViewListenor(this);
		createpin_screen.setViewListenor(this);

		// A present PHONE wins over EMAIL, and the other value stays empty.
		if (getIntent().hasExtra("SCREEN_NO")) {
			// Entry with SCREEN_NO counts as coming from edit profile, so back finishes the
			// activity. getInt returns 0 when the value is missing or not an int.
			isCalledFromEditProfile = true;
			String fanid = getIntent().getExtras().getString(
					"FAN_ID");
			String phone = "";
			String email = "";
			if(getIntent().getExtras().containsKey("PHONE"))
			 phone = getIntent().getExtras().getString(
					"PHONE");
			else
				 email = getIntent().getExtras().getString(
							"EMAIL");
			
			String code = getIntent().getExtras()
					.getString("CODE");
			entercodescreen.setDataForEditProfile(fanid,
					email, phone, code);
			
			viewflip.setDisplayedChild(getIntent().getExtras().getInt(
					"SCREEN_NO"));
		} else {
			isCalledFromEditProfile = false;
			viewflip.setDisplayedChild(0);
		}

		// OK only dismisses the prompt and leaves the user on the login screens; Cancel finishes
		// the activity.
		if (getIntent().hasExtra("FROM_SCREEN")) {
			new AlertDialog.Builder(StoreLogin.this)
					.setTitle(AppConstants.APP_NAME)
					.setMessage(
							getString(R.string.please_register_or_login)
									+ " "
									+ getIntent().getExtras().getString(
											"FROM_SCREEN"))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									StoreLogin.this.finish();
									dialog.dismiss();
								}
							}).show();
		}

		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Same rule as the settings screen: an image is shown only with the flag set and a
		// non-empty URL, from cache first, otherwise loaded asynchronously.
		if (AppConstants.sIsShowSectionTopBarImageOnAllScreens) {
			if (!(AppConstants.topBarMessageImg.equalsIgnoreCase(""))) {

				showTopBarImage();
				String imageURL = AppConstants.topBarMessageImg;
				AQuery aq = new AQuery(this);

				Bitmap bitmap = aq.getCachedImage(imageURL);

				if (bitmap != null)
					mTopBarImage.setImageBitmap(bitmap);
				else {
					int reqWidth = aq.id(mTopBarImage).getImageView()
							.getWidth();
					aq.id(mTopBarImage).image(imageURL,
							false, true, reqWidth, -1, new BitmapAjaxCallback() {
								@Override
								protected void callback(String url,
										ImageView iv, Bitmap bm,
										AjaxStatus status) {
									super.callback(url, iv, bm, status);
									iv.setImageBitmap(bm);
								}
							});
				}

			}
		} else {
			showTopBarTitle();
		}
	}

	boolean isCalledFromEditProfile;

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();

		// Reports an app activation to Facebook app events on every resume.
		AppEventsLogger.activateApp(this);
		updateUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved before the superclass call so onCreate can restore the top bar style after
		// recreation.
		outState.putSerializable("hometab_local",
				homeTopBar);
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Cancellation or denied authorization shows a dialog; OK has a null listener, so it only
		// dismisses.
		if (exception instanceof FacebookOperationCanceledException
				|| exception instanceof FacebookAuthorizationException) {
			new AlertDialog.Builder(StoreLogin.this)
					.setTitle(R.string.cancelled)
					.setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok, null).show();
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI();
	}

	private void updateUI() {
		Session.getActiveSession();
	}

	private void handlePendingAction() {
	}

	@Override
	public void setView(int val) {
		// Sets the store login title first; only case 0 replaces it with the login title.
		setTopBarTitle(getString(R.string.store_login));
		switch (val) {
		case 0:
			setTopBarTitle(getString(R.string.login));
			viewflip.setDisplayedChild(val);
			break;

		case 1:

			viewflip.setDisplayedChild(val);
			break;
		case 2:

			viewflip.setDisplayedChild(val);
			break;
		case 3:

			// Registration data comes from shared preferences, each value defaulting to empty, and
			// is handed to the enter-code screen before child 3 is shown.
			SharedPreferences myPref = StorageManager.getInstance()
					.getSharedPrefs(this);
			String name = myPref.getString("PREF_KEY_NAME", "");

			String email = myPref.getString("PREF_KEY_EMAIL", "");
			String password = myPref.getString("PREF_KEY_PASSWORD",
					"");
			String phone = myPref.getString("PREF_KEY_PHONE", "");

			String code = myPref.getString(
					"PREF_KEY_VERIFICATION_PIN", "");
			entercodescreen.setData(name, email, password, phone, code);
			viewflip.setDisplayedChild(3);
			break;
		case 4:

			// Passes the forgot-password screen's code, phone and email to the create-PIN screen.
			createpin_screen.SetCode(forgetpassscreen.getcode(),
					forgetpassscreen.getPhoneNo(), forgetpassscreen.getEmail());
			viewflip.setDisplayedChild(val);
			break;

		case 5:
			// Shows the same child 3 as case 3, but fills it from the forgot-password screen
			// instead of from preferences.
			entercodescreen.SetCode(forgetpassscreen.getcode(),
					forgetpassscreen.getPhoneNo(), forgetpassscreen.getEmail());
			viewflip.setDisplayedChild(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing dialogCallback lets the helper finish both the login flow and Facebook dialog
		// results.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	public void onBackPressed() {
		// Any child past 0 returns straight to 0, not one step back, unless the activity was
		// opened from edit profile, which finishes it.
		if (viewflip.getDisplayedChild() > 0) {
			if (isCalledFromEditProfile)
				super.onBackPressed();
			else
				viewflip.setDisplayedChild(0);
		} else {
			super.onBackPressed();
		}
		hideKeyBoard();
	}

	private void hideKeyBoard() {

		try {
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and printed instead of crashing.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The image and the title are mutually exclusive; each helper shows one and removes the other
	 * from layout.
	 */
	private void showTopBarImage() {
		mTopBarImage.setVisibility(View.VISIBLE);
		mTopBarTitle.setVisibility(View.GONE);		
	}
	
	private void showTopBarTitle() {
		mTopBarTitle.setVisibility(View.VISIBLE);
		mTopBarImage.setVisibility(View.GONE);		
	}
	
	private void setTopBarTitle(String title) {
		mTopBarTitle.setText(title);
	}

}
