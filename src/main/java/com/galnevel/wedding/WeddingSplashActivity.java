package com.galnevel.wedding;

import com.galnevel.client.BaseFragmentActivity;

/** The event chooser. TODO(launch variants issue): fill in. */
public class WeddingSplashActivity extends BaseFragmentActivity {
}
