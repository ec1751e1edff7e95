package com.galnevel.storelogin;

/** A host of flipped screens: shows the screen of the given number. */
public interface ISetView {

	void setView(int val);
}
