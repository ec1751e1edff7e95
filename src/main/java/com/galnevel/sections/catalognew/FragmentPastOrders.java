package com.galnevel.sections.catalognew;

import com.galnevel.client.BaseFragment;

/** The fan's past orders at the location. TODO(catalog issues): fill in. */
public class FragmentPastOrders extends BaseFragment {

	public void setDoCLose() {
		throw new UnsupportedOperationException();
	}
}
