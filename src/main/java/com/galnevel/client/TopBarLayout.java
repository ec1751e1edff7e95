package com.galnevel.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** The top bar of layout topbar: back button (icon), heading and custom image. */
public class TopBarLayout extends RelativeLayout {

	public TopBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getBackButton() {
		return findViewById(R.id.icon);
	}
}
