package com.galnevel.storelogin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.galnevel.client.R;
import com.galnevel.social.LoginType;

import org.json.JSONObject;

/** StoreLogin's first screen: email login, Facebook login, and the ways to the other screens. */
public class StoreLoginScreen extends FanScreen {

	public Button Button_fbLogin;
	private LoginType loginType;

	public StoreLoginScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.store_login_screen, R.id.submit,
				R.id.forgot_button, R.id.register_button, R.id.fb_login_button);
		Button_fbLogin = (Button) findViewById(R.id.fb_login_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String email = text(R.id.fan_email);
			String password = text(R.id.password);
			if (filled(email, password)) {
				loginType = LoginType.EMAIL;
				post("login", "email", email, "password", password);
			}
			break;
		case R.id.forgot_button:
			viewListenor.setView(1);
			break;
		case R.id.register_button:
			viewListenor.setView(2);
			break;
		default:
			// The active session carries StoreLogin's callback, which takes the outcome.
			Session.openActiveSession((Activity) getContext(), true, null);
		}
	}

	/** Registers a social login with the vendor and logs the fan in as that login type. */
	public void callRegisterOnCMS(String email, String name, String picturePath,
			String id, String birthday, LoginType loginType) {
		this.loginType = loginType;
		post("social_register", "email", email, "name", name, "picture",
				picturePath, "social_id", id, "birthday", birthday,
				"login_type", loginType.toString());
	}

	@Override
	void onData(JSONObject fan) {
		login(fan, loginType);
	}
}
