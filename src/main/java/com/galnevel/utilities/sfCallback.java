package com.galnevel.utilities;

/** Answer of a request: a String, or a JSONObject when JSON was asked for. */
public interface sfCallback {

	void onSuccess(Object result);

	void onFailure(Object result);
}
