package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnevel.social.LoginType;

/** TODO(login issues): fill in. */
public class EnterCodeScreen extends LinearLayout {

	ISetView viewListenor;

	public EnterCodeScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewListenor(ISetView viewListenor) {
		this.viewListenor = viewListenor;
	}

	public void setData(String name, String email, String password, String phone,
			String code) {
		throw new UnsupportedOperationException();
	}

	public void SetCode(String code, String phone, String email) {
		throw new UnsupportedOperationException();
	}

	public void setDataForEditProfile(String fanId, String email, String phone,
			String code) {
		throw new UnsupportedOperationException();
	}
}
