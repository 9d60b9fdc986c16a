/*
 * Plain stand-in for the password vault SDK (not served by any package registry). There is no
 * vault here, so it never hands out a password: every request fails.
 */
package javapasswordsdk;

public class PasswordSDK {

	public static PSDKPassword getPassword(PSDKPasswordRequest request) {
		throw new UnsupportedOperationException("No password vault is reachable for " + request);
	}
}
