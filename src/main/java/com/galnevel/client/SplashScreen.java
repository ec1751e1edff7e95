/*
 * Launch screen that works out where the app's content comes from, then opens HolderActivity or a
 * preview app list. onCreate calls initializeGalnevel, which picks one of three paths from static
 * AppConstants flags. Customized builds POST a username and pass the reply to SetPostData.
 * Standalone, wedding and event builds set the app id and preferences name, then run a version
 * check or SetDataModal. Preview builds take the chosen app from an intent extra. Most state is
 * shared through static AppConstants fields, so APP_PREFS must be set before
 * checkBackgroundUpdate, SetDataModal or SetData read the per-app preferences.
 */
package com.galnevel.client;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gcm.GCMRegistrar;
import com.galnevel.brewmaster.GCMServerUtilities;
import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.preview.PreviewAppListSelectionActvity;
import com.galnevel.preview.entities.AppData;
import com.galnevel.preview.entities.PreviewGetAppsData;
import com.galnevel.social.LoginType;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.sfCallback;
import com.galnevel.wedding.WeddingSplashActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetData and SetPostData are the overridden callbacks of these two interfaces; the activity
 * passes itself to DataStoreModel as the ISetData.
 */
public class SplashScreen extends BaseFragmentActivity implements ISetData,
		ISetAsyncData {
	private static final String TAG = SplashScreen.class.getSimpleName();
	/**
	 * Assigned only on the first-download path of SetDataModal; checkBackgroundUpdate uses a local
	 * DataStoreModel instead.
	 */
	DataStoreModel dataModal;
	AQuery aq;
	/**
	 * Set only on the preview path, from the SELECTED_APPLICATION extra; its icon and splash URLs
	 * drive the image loading below.
	 */
	AppData appData;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		// Must run after setContentView, because it looks up imageView1 and powerByLogo in this
		// layout.
		initializeGalnevel();

	}

	private void initializeGalnevel() {
		ImageView splashImageView = (ImageView) findViewById(R.id.imageView1);
		// Registers this activity with the application singleton before any request is started.
		MyGalneVelApplication.getInstance().setSplashScreen(this);

		// Hides the powered-by logo for wedding or event builds, where the string resource reads
		// "true" in any case, or when the flag is already set; SetDataModal and SetData may hide
		// it later once stored settings are read.
		if (getResources().getString(R.string.wedding_app).equalsIgnoreCase(
				"true")
				|| getResources().getString(R.string.event_app)
						.equalsIgnoreCase("true")
				|| AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO) {
			findViewById(R.id.powerByLogo).setVisibility(View.GONE);
		}

		aq = new AQuery(SplashScreen.this);

		/*
		 * Apply Customized Apps
		 */
		if (AppConstants.isCustomized) {

			// When offline, customized builds only show a toast; no request or retry follows, so
			// the splash stays up.
			if (Utility.isOnline(this.getApplicationContext())) {

				// The username resource is trimmed, and an empty result is still sent, because
				// addParam only skips a null or empty key.
				ExtraRequestData extraRequestData = new ExtraRequestData()
						.addParam(
								"username",
								this.getResources()
										.getString(R.string.user_id_customized_app)
										.trim());

				String urlString = "http://api.appvendor.example/users/get_apps.json";
				sfCallback jsonCallback = new sfCallback() {

					@Override
					public void onSuccess(Object result) {

						// The reply is passed on as a string; SetPostData parses it.
						SplashScreen.this.SetPostData(result.toString());

					}

					// Failures are ignored, so the splash stays on screen.
					@Override
					public void onFailure(Object result) {

					}
				};

				MyGalneVelApplication.doPOST(this, urlString, jsonCallback,
						extraRequestData);
			} else {
				Toast.makeText(SplashScreen.this.getApplicationContext(),
						getString(R.string.internet_not_available),
						Toast.LENGTH_SHORT).show();
			}

		}

		else if (!AppConstants.isPreviewApp
				&& !AppConstants.isPasswordlessPreviewApp) {
			// Wedding and event builds keep the chosen app in SLPref; without a stored APP_ID the
			// user goes to WeddingSplashActivity and this activity finishes.
			if (getResources().getString(R.string.wedding_app)
					.equalsIgnoreCase("true")
					|| getResources().getString(R.string.event_app)
							.equalsIgnoreCase("true")) {

				SharedPreferences myPref = SplashScreen.this
						.getSharedPreferences("SLPref", Context.MODE_PRIVATE);
				if (myPref.contains("APP_ID")) {
					AppConstants.isWedding = true;
					AppConstants.setAppId(myPref.getString("APP_ID", ""));
					AppConstants.APP_NAME = myPref.getString("APP_NAME", "");
					// APP_PREFS names the per-app preferences file, e.g. app id 42 gives
					// AppData_42; every later read of cached data uses it.
					AppConstants.APP_PREFS = "AppData_"
							+ AppConstants.getAppId();
					SetDataModal();
					this.setGCM();
				} else {
					Intent intent = new Intent(this,
							WeddingSplashActivity.class);
					startActivity(intent);
					this.finish();
				}
			} else {

				// Standalone builds take the id, name and icon from resources.
				AppConstants
						.setAppId(getResources().getString(R.string.app_Id));
				AppConstants.APP_NAME = getResources().getString(
						R.string.app_name);

				AppConstants.APP_PREFS = "AppData_" + AppConstants.getAppId();
				AppConstants.appIconResourceID = getResources().getDrawable(
						R.drawable.icon);

				SharedPreferences prefs = getApplicationContext()
						.getSharedPreferences(AppConstants.APP_PREFS,
								Context.MODE_PRIVATE);
				// The commit flag shows that app data was stored before; only then is the server
				// version check run, otherwise SetDataModal handles the first load.
				boolean appDataFetched = prefs.getBoolean("commit", false);

				if (appDataFetched)
					checkBackgroundUpdate();
				else
					SetDataModal();
			}
		} else {

			// BUt checking for the app details when anyone click on any of the
			// application from application list
			appData = getIntent().getParcelableExtra("SELECTED_APPLICATION");

			// The icon comes from the image cache when present; otherwise the splash image URL is
			// loaded into splashImageView at target width 114 (memory cache off, file cache on),
			// and the callback stores the bitmap as the icon drawable.
			Bitmap bitmap = aq.getCachedImage(appData.getApp_icon());
			if (bitmap != null) {
				AppConstants.appIconResourceID = new BitmapDrawable(
						getResources(), bitmap);
			} else {
				aq.id(splashImageView).image(appData.getAppSplashImage640x960(), false,
						true, 114, R.drawable.splash,
						new BitmapAjaxCallback() {

							@Override
							protected void callback(String url,
									ImageView imageView, Bitmap bitmap,
									AjaxStatus status) {

								AppConstants.appIconResourceID = new BitmapDrawable(
										getResources(), bitmap);
							}

						});
			}

			// The splash image follows the same cache-first rule, loaded at width 960 with
			// R.drawable.splash as the fallback.
			bitmap = aq.getCachedImage(appData.getAppSplashImage640x960());

			if (bitmap != null) {
				splashImageView.setImageBitmap(bitmap);
			} else {
				aq.id(splashImageView).image(appData.getAppSplashImage640x960(), false,
						true, 960, R.drawable.splash, new BitmapAjaxCallback() {

							@Override
							protected void callback(String url,
									ImageView imageView, Bitmap bitmap,
									AjaxStatus status) {
								imageView.setImageBitmap(bitmap);
							}

						});
			}

			// Data loading and push registration start without waiting for the image requests.
			SetDataModal();
			setGCM();

			// Preview logins with a password write the preview user's id and email to the
			// StorageManager preferences with login type PREVIEW; passwordless preview skips this.
			if (!AppConstants.isPasswordlessPreviewApp) {
				SharedPreferences myPref = StorageManager.getInstance()
						.getSharedPrefs(SplashScreen.this);

				SharedPreferences.Editor prefEditor = myPref.edit();
				prefEditor.putString("PREFS_FAN_ID", AppConstants.USER_ID);
				prefEditor.putString("PREFS_FAN_NAME", "");
				prefEditor.putString("PREFS_FAN_EMAIL",
						AppConstants.USER_EMAIL_ID);

				prefEditor.putString("PREFS_LOGIN_TYPE",
						LoginType.PREVIEW.toString());
				prefEditor.putString("PreviewLoginUserName",
						AppConstants.USER_EMAIL_ID);

				prefEditor.commit();
			}

		}

		// sIsFromGCMIntent acts as a one-shot gate: the IS_FROM_GCM extra is copied to sIsFromGCM,
		// then the gate is cleared, so the copy happens only while it is true.
		if (getIntent().hasExtra("IS_FROM_GCM")
				&& AppConstants.sIsFromGCMIntent) {

			AppConstants.sIsFromGCM = getIntent()
					.getBooleanExtra("IS_FROM_GCM", false);
			AppConstants.sIsFromGCMIntent = false;
		}

	}

	/**
	 * Compares the server's content version with the version string stored in the per-app
	 * preferences. A newer number, e.g. 7 against a stored 5, starts a DataStoreModel download
	 * with an updating message. An equal or older version, a status other than "1", a missing
	 * result object or a request failure all fall back to SetDataModal.
	 */
	private void checkBackgroundUpdate() {
		final SharedPreferences myPref = this.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		// The JSON result type is requested because onSuccess casts the result straight to
		// JSONObject.
		ExtraRequestData extraRequestData = new ExtraRequestData().addParam(
				"mobapp_id", AppConstants.getAppId()).setResultType(
				ExtraRequestData.ResultType.JSON);

		String urlString = "http://api.appvendor.example/mobapps/version.json";

		sfCallback jsonCallback = new sfCallback() {

			@Override
			public void onSuccess(Object result) {

				JSONObject json_result = (JSONObject) result;

				JSONObject json_data = json_result.optJSONObject("result");

				if (json_data != null) {
					if (json_data.optString("status", "0").equalsIgnoreCase("1")) {
						// optLong gives 0 when data is absent, so a missing version never counts
						// as newer than a stored version of 0 or more.
						long receivedVersion = json_data.optLong("data");
						long currentVersion = Long.parseLong(myPref.getString(
								"version", "0"));
						Log.v(TAG, "currentVersion: " + currentVersion
								+ "receivedVersion :" + receivedVersion);
						if (receivedVersion > currentVersion) {
							DataStoreModel dataStoreModel = new DataStoreModel(
									SplashScreen.this, AppConstants.getAppId(),
									"Updating app content!");
							dataStoreModel.setData(SplashScreen.this);
						} else {
							SetDataModal();
						}
					} else {
						SetDataModal();
					}

				} else {
					SetDataModal();
				}

			}

			@Override
			public void onFailure(Object result) {
				SetDataModal();
			}
		};

		MyGalneVelApplication.doGET(this, urlString, jsonCallback,
				extraRequestData);
	}

	/**
	 * With cached data (commit flag true) it registers for push, re-reads the category and
	 * settings when online, and launches HolderActivity from a worker thread. Without cached data,
	 * wedding and event builds go to WeddingSplashActivity, online builds start a full download,
	 * and offline builds show a dialog that closes the app.
	 */
	private void SetDataModal() {
		DBProvider dbPro = DBProvider.getDatabaseHandle();
		dbPro.open();
		dbPro.close();

		File file = new File("/data/data/" + getPackageName() + "/shared_prefs"
				+ "/" + AppConstants.APP_PREFS + ".xml");

		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences(AppConstants.APP_PREFS,
						Context.MODE_PRIVATE);
		boolean appDataFetched = prefs.getBoolean("commit", false);

		if (appDataFetched) {
			setGCM();
			if (Utility.isOnline(SplashScreen.this)) {
				try {

					// A missing or malformed Mobapp entry throws here and is caught, leaving
					// APP_CATEGORY unchanged.
					AppConstants.APP_CATEGORY = JSONParsingData.getInstance()
							.setMobappDataModel(
									new JSONObject(prefs.getString("Mobapp",
											null))).getCategory_id();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// isexpress is true only for category id 20.
				AppConstants.isexpress = AppConstants.APP_CATEGORY == 20;

				MobAppSettingDataModel saatchData = null;
				try {

					saatchData = JSONParsingData.getInstance()
							.setMobAppSettingData(
									new JSONObject(prefs.getString(
											"MobappSetting", null)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (saatchData != null) {
					// Only a white label value of "1" hides the logo; empty, "null" or any other
					// text leaves the flag unchanged.
					if (saatchData.getWhite_label().equalsIgnoreCase("null")
							|| saatchData.getWhite_label().equalsIgnoreCase("")) {

					} else if (saatchData.getWhite_label()
							.equalsIgnoreCase("1")) {

						AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO = true;
					}

					// An empty or "null" QR loyalty value keeps the current IsQrCodeEnble; any
					// other text is parsed as a short.
					if (saatchData.getIsQRCodeLoyalty().equalsIgnoreCase(
							"null")
							|| saatchData.getIsQRCodeLoyalty()
									.equalsIgnoreCase("")) {

					} else {
						AppConstants.IsQrCodeEnble = Short
								.parseShort(saatchData.getIsQRCodeLoyalty());
					}

					AppConstants.ANDROID_URL = saatchData.getAndroidUrl();
					AppConstants.ITUNES_URL = saatchData.getItunesUrl();
				}

				if (AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO) {
					findViewById(R.id.powerByLogo).setVisibility(View.GONE);
				}

				// The launch goes ahead whether or not the device is online; offline, the stored
				// settings are not re-read first.
				new IntentLauncher().start();

			} else {
				new IntentLauncher().start();
			}
		} else {

			if (getResources().getString(R.string.wedding_app)
					.equalsIgnoreCase("true")
					|| getResources().getString(R.string.event_app)
							.equalsIgnoreCase("true")) {

				Intent intent = new Intent(this, WeddingSplashActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// The first run needs the network; this activity is passed to the download as its
				// ISetData callback.
				if (Utility.isOnline(SplashScreen.this)) {
					dataModal = new DataStoreModel(this,
							AppConstants.getAppId(), null);
					dataModal.setData(this);
				} else {
					// With no cached data and no connection the app cannot start, so pressing OK
					// finishes the activity.
					new AlertDialog.Builder(SplashScreen.this)
							.setTitle(R.string.no_internet_connection_title)
							.setMessage(
									R.string.no_internet_connection_msg_app_quit)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											SplashScreen.this.finish();
											dialog.dismiss();
										}
									}).show();
				}
			}

		}

	}

	/**
	 * Created only when the device already has a GCM registration id.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Sets checkAppVersion in the SLUpdate preferences, then registers for GCM. An empty
	 * registration id starts a new registration. An existing id is sent to the app server on a
	 * background task, and the device is unregistered from GCM if that call fails. It can run more
	 * than once per launch, for example from SetDataModal and again from SetData.
	 */
	private void setGCM() {

		SharedPreferences settings = getSharedPreferences("SLUpdate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("checkAppVersion", true);
		editor.commit();
		// Get GCM registration id
		GCMRegistrar.checkDevice(getApplicationContext());
		GCMRegistrar.checkManifest(getApplicationContext());
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {

			// Not registered with GCM yet
			GCMRegistrar.register(getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM, register it with the
			// server off the UI thread.
			final Context context = getApplicationContext();
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					boolean registered = GCMServerUtilities.register(
							context, regId);
					// Registering with the app server failed, so unregister
					// the device from GCM.
					if (!registered) {
						GCMRegistrar.unregister(context);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

				}

			};

			// Server registration runs only when online; from Honeycomb on, executeOnExecutor
			// places it on the thread pool rather than the serial executor.
			if (Utility.isOnline(this.getApplicationContext())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mRegisterTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					mRegisterTask.execute();
			}
		}
	}

	@Override
	public void SetData() {
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences(AppConstants.APP_PREFS,
						Context.MODE_PRIVATE);
		try {
			AppConstants.APP_CATEGORY = JSONParsingData.getInstance()
					.setMobappDataModel(
							new JSONObject(prefs.getString("Mobapp", null)))
					.getCategory_id();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As in SetDataModal, category id 20 alone sets isexpress.
		AppConstants.isexpress = AppConstants.APP_CATEGORY == 20;

		MobAppSettingDataModel saatchData = null;
		try {

			saatchData = JSONParsingData.getInstance().setMobAppSettingData(
					new JSONObject(prefs.getString("MobappSetting", null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (saatchData != null) {
			// Unlike SetDataModal, the video interstitial flag and contact details are read only
			// when the white label value is not empty, "null" or "1".
			if (saatchData.getWhite_label().equalsIgnoreCase("null")
					|| saatchData.getWhite_label().equalsIgnoreCase("")) {

			} else if (saatchData.getWhite_label().equalsIgnoreCase("1")) {
				AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO = true;
			} else {
				AppConstants.sIsVideoInterstitial = saatchData
						.isVideoInterstitial();
				AppConstants.GALNEVEL_MOBILE = saatchData.getGalnevel_mobile();
				AppConstants.GALNEVEL_EMAIL = saatchData.getGalnevel_email();

				// Missing or "null" contact strings are stored as empty strings.
				if (AppConstants.GALNEVEL_MOBILE == null
						|| AppConstants.GALNEVEL_MOBILE
								.equalsIgnoreCase("null")
						|| AppConstants.GALNEVEL_MOBILE.equalsIgnoreCase("")) {
					AppConstants.GALNEVEL_MOBILE = "";
				}

				if (AppConstants.GALNEVEL_EMAIL == null
						|| AppConstants.GALNEVEL_EMAIL
								.equalsIgnoreCase("null")
						|| AppConstants.GALNEVEL_EMAIL.equalsIgnoreCase("")) {
					AppConstants.GALNEVEL_EMAIL = "";
				}

			}

			// The QR loyalty, store URL and welcome fields are applied whatever the white label
			// value is.
			if (saatchData.getIsQRCodeLoyalty().equalsIgnoreCase("null")
					|| saatchData.getIsQRCodeLoyalty().equalsIgnoreCase("")) {

			} else {
				AppConstants.IsQrCodeEnble = Short
						.parseShort(saatchData.getIsQRCodeLoyalty());
			}

			AppConstants.ANDROID_URL = saatchData.getAndroidUrl();
			AppConstants.ITUNES_URL = saatchData.getItunesUrl();

			AppConstants.WELCOME_MESSAGE = saatchData.getWelcome_msg();
			AppConstants.WELCOME_MESSAGE_TITLE = saatchData
					.getWelcome_msg_heading();
		}

		if (AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO) {
			findViewById(R.id.powerByLogo).setVisibility(View.GONE);
		}

		final Intent intent = new Intent(SplashScreen.this,
				HolderActivity.class);
		// With a non-empty app_Id resource, NEW_TASK with CLEAR_TASK clears the task so
		// HolderActivity becomes its root; with an empty app_Id the flags are skipped and this
		// activity finishes itself.
		if (!getString(R.string.app_Id).isEmpty()) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
		if (getString(R.string.app_Id).isEmpty()) {
			SplashScreen.this.finish();
		}

		setGCM();

	}

	/**
	 * Runs the same launch steps as the end of SetData, but on its own thread.
	 */
	private class IntentLauncher extends Thread {

		@Override
		public void run() {
			try {

				Thread.sleep(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final Intent intent = new Intent(SplashScreen.this,
					HolderActivity.class);
			if (!getString(R.string.app_Id).isEmpty()) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			startActivity(intent);
			if (getString(R.string.app_Id).isEmpty()) {
				SplashScreen.this.finish();
			}
		}
	}

	@Override
	public void SetPostData(String data) {

		// A null reply is ignored. A reply with success true and at least one app opens
		// PreviewAppListSelectionActvity with the list and finishes this screen. Success false
		// shows a credentials toast. An empty list, or a JSONException such as a missing success
		// key, leaves the splash showing.
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);

				boolean success = jsonObject.getBoolean("success");

				if (success) {
					PreviewGetAppsData previewGetAppsData = new PreviewGetAppsData(
							jsonObject);

					if (previewGetAppsData.getmAppDatas().size() > 0) {

						final Intent intent = new Intent(SplashScreen.this,
								PreviewAppListSelectionActvity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putParcelableArrayListExtra("APPLICATIONS",
								previewGetAppsData.getmAppDatas());
						startActivity(intent);

						SplashScreen.this.finish();

					}

				} else {
					Toast.makeText(SplashScreen.this,
							"Please provide right credentials.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
