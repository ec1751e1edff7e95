/* Stand-in for the Facebook SDK 3 Response (sign-in service, not rebuilt here). */
package com.facebook;

public class Response {
}
