package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnevel.social.LoginType;

/** TODO(login issues): fill in. */
public class StoreLoginScreen extends LinearLayout {

	ISetView viewListenor;

	public StoreLoginScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewListenor(ISetView viewListenor) {
		this.viewListenor = viewListenor;
	}

	public Button Button_fbLogin;

	public void callRegisterOnCMS(String email, String name, String picturePath,
			String id, String birthday, LoginType loginType) {
		throw new UnsupportedOperationException();
	}
}
