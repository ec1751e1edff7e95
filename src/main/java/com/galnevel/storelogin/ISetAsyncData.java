package com.galnevel.storelogin;

/** Told the text of a POST's answer. */
public interface ISetAsyncData {

	void SetPostData(String data);
}
