/* Stand-in for the Facebook SDK 3 FacebookAuthorizationException (sign-in service). */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
