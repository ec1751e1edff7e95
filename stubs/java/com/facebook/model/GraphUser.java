/* Stand-in for the Facebook SDK 3 GraphUser (sign-in service): the signed-in user's profile. */
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

	String getName();

	String getId();

	String getBirthday();

	Map<String, Object> asMap();
}
