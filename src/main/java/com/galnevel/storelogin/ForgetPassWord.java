/*
 * Posts the entered email and phone to forgot_password. On success it keeps the returned code and
 * flips to screen 5. The getters expose the code, phone and email afterwards, and they stay null
 * until a submit sets them.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;

import org.json.JSONObject;

/** Gets a password reset code for a fan's email or phone. */
public class ForgetPassWord extends FanScreen {

	private String code, phone, email;

	public ForgetPassWord(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.forget_password_screen, R.id.submit);
	}

	@Override
	public void onClick(View v) {
		email = text(R.id.fan_email);
		phone = text(R.id.fan_phone);
		// The two strings are joined, so the check fails only when both are empty: "" plus "555"
		// passes.
		if (filled(email + phone)) {
			post("forgot_password", "email", email, "phone", phone);
		}
	}

	@Override
	void onData(JSONObject data) {
		// optString gives an empty string if the answer has no code.
		code = data.optString("code");
		viewListenor.setView(5);
	}

	public String getcode() {
		return code;
	}

	public String getPhoneNo() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
