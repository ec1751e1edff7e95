/* Stand-in for the Facebook SDK 3 FacebookOperationCanceledException (sign-in service). */
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
