/*
 * Base fragment that keeps the activity it was attached to in mActivity for subclasses to use.
 */
package com.galnevel.client;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
