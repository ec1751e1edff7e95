package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnevel.client.R;
import com.galnevel.social.LoginType;
import com.galnevel.utilities.ToastUtil;

import org.json.JSONObject;

/**
 * Checks the code the vendor sent, then registers the fan, goes on to the new password, or applies
 * an edited email or phone.
 */
public class EnterCodeScreen extends FanScreen {

	private String page, fanId, name, email, password, phone, code;

	public EnterCodeScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.enter_code_screen, R.id.submit);
	}

	public void setData(String name, String email, String password, String phone,
			String code) {
		page = "register";
		fanId = null;
		this.name = name;
		this.email = email;
		this.password = password;
		this.phone = phone;
		this.code = code;
	}

	/** A password reset's code: the right one goes on to the create pin screen. */
	public void SetCode(String code, String phone, String email) {
		page = null;
		this.code = code;
	}

	public void setDataForEditProfile(String fanId, String email, String phone,
			String code) {
		setData(null, email, null, phone, code);
		page = "update_profile";
		this.fanId = fanId;
	}

	@Override
	public void onClick(View v) {
		if (!text(R.id.code).equals(code)) {
			ToastUtil.showSmallToast(getContext(), R.string.fan_wrong_code);
		} else if (page == null) {
			viewListenor.setView(4);
		} else {
			post(page, "fan_id", fanId, "name", name, "email", email, "password",
					password, "phone", phone, "code", code);
		}
	}

	@Override
	void onData(JSONObject fan) {
		login(fan, fanId == null ? LoginType.EMAIL : null);
	}
}
