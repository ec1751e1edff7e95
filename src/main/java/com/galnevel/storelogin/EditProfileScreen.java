package com.galnevel.storelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnevel.social.LoginType;

/** TODO(login issues): fill in. */
public class EditProfileScreen extends LinearLayout {

	ISetView viewListenor;

	public EditProfileScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewListenor(ISetView viewListenor) {
		this.viewListenor = viewListenor;
	}
}
