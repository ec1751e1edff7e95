/*
 * Ends a password reset. SetCode first stores the code, phone and email. A submit with a non-empty
 * password posts them to reset_password, and on success a toast appears and the host flips to
 * screen 0.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;
import com.galnevel.utilities.ToastUtil;

import org.json.JSONObject;

/** Sets a new password with the reset code, then goes back to the login screen. */
public class CreatePinScreen extends FanScreen {

	private String code, phone, email;

	public CreatePinScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.create_pin_screen, R.id.submit);
	}

	/**
	 * Must run before a submit, because onClick sends these fields as they are.
	 */
	public void SetCode(String code, String phone, String email) {
		this.code = code;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		// filled shows the fill-all-fields toast itself when the password is empty.
		if (filled(text(R.id.password))) {
			post("reset_password", "email", email, "phone", phone, "code", code,
					"password", text(R.id.password));
		}
	}

	@Override
	void onData(JSONObject data) {
		ToastUtil.showSmallToast(getContext(), R.string.fan_password_changed);
		// Screen 0 is the login screen, so the fan logs in again with the new password.
		viewListenor.setView(0);
	}
}
