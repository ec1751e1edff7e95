/*
 * Common FragmentActivity base for the app's screens, with no behaviour of its own.
 */
package com.galnevel.client;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
