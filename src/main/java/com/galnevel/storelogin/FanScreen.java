package com.galnevel.storelogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.social.LoginType;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.ToastUtil;
import com.galnevel.utilities.sfCallback;

import org.json.JSONObject;

/**
 * A screen of StoreLogin or LoginScreenManager, built from its own layout, that posts to the
 * vendor's fan pages and keeps the stored login.
 */
abstract class FanScreen extends LinearLayout implements View.OnClickListener,
		sfCallback, SharedPreferences.OnSharedPreferenceChangeListener {

	ISetView viewListenor;

	FanScreen(Context context, AttributeSet attrs, int layout, int... buttons) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, layout, this);
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setViewListenor(ISetView viewListenor) {
		this.viewListenor = viewListenor;
	}

	SharedPreferences prefs() {
		return StorageManager.getInstance().getSharedPrefs(getContext());
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	/** True when every value is given; otherwise asks for them. */
	boolean filled(String... values) {
		for (String value : values) {
			if (value.isEmpty()) {
				ToastUtil.showSmallToast(getContext(), R.string.fan_fill_all_fields);
				return false;
			}
		}
		return true;
	}

	/** Posts names and values to a fan page; a successful answer's data goes to onData. */
	void post(String page, String... params) {
		ExtraRequestData data = new ExtraRequestData().setResultType(
				ExtraRequestData.ResultType.JSON).addParam("mobapp_id",
				AppConstants.getAppId());
		for (int i = 0; i < params.length; i += 2) {
			data.addParam(params[i], params[i + 1]);
		}
		MyGalneVelApplication.doPOST(getContext(),
				"http://api.appvendor.example/fans/" + page + ".json", this, data);
	}

	@Override
	public void onSuccess(Object result) {
		JSONObject answer = (JSONObject) result;
		if (answer.optBoolean("success")) {
			onData(answer.optJSONObject("data"));
		} else {
			ToastUtil.showLongToast(getContext(), answer.optString("message"));
		}
	}

	@Override
	public void onFailure(Object result) {
		ToastUtil.showSmallToast(getContext(), R.string.fan_request_failed);
	}

	void onData(JSONObject data) {
	}

	/** Stores the fan as the login (a null type keeps the stored one). */
	void storeLogin(JSONObject fan, LoginType type) {
		SharedPreferences.Editor editor = prefs().edit()
				.putString("PREFS_FAN_ID", fan.optString("id"))
				.putString("PREFS_FAN_NAME", fan.optString("name"))
				.putString("PREFS_FAN_EMAIL", fan.optString("email"))
				.putString("PREFS_FAN_PHONE", fan.optString("phone"));
		if (type != null) {
			editor.putString("PREFS_LOGIN_TYPE", type.toString());
		}
		editor.commit();
	}

	/** Stores the login and ends StoreLogin with RESULT_OK. */
	void login(JSONObject fan, LoginType type) {
		storeLogin(fan, type);
		Activity activity = (Activity) getContext();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/** Shows the stored login now and whenever it changes. */
	void showStoredLogin() {
		prefs().registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(null, null);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		int[] ids = { R.id.fan_name, R.id.fan_email, R.id.fan_phone };
		String[] keys = { "PREFS_FAN_NAME", "PREFS_FAN_EMAIL", "PREFS_FAN_PHONE" };
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) findViewById(ids[i]);
			if (view != null) {
				view.setText(prefs().getString(keys[i], ""));
			}
		}
	}
}
