/*
 * Names how the fan logged in; FanScreen stores toString() of the value as PREFS_LOGIN_TYPE.
 */
package com.galnevel.social;

public enum LoginType {
	PREVIEW, EMAIL, FACEBOOK, TWITTER
}
