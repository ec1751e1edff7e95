package com.galnevel.storelogin;

/** The action to run once Facebook publish permissions are in place. */
public interface IPerformPublish {

	void performPublishCallback();
}
