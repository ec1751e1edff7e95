package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnevel.social.LoginType;

/** TODO(login issues): fill in. */
public class ForgetPassWord extends LinearLayout {

	ISetView viewListenor;

	public ForgetPassWord(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewListenor(ISetView viewListenor) {
		this.viewListenor = viewListenor;
	}

	public String getcode() {
		throw new UnsupportedOperationException();
	}

	public String getPhoneNo() {
		throw new UnsupportedOperationException();
	}

	public String getEmail() {
		throw new UnsupportedOperationException();
	}
}
