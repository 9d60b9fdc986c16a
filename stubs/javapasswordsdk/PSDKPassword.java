/*
 * Stand-in for the password vault SDK's password (not served by any package registry).
 * PasswordSDK never hands one out.
 */
package javapasswordsdk;

public class PSDKPassword {
	private String content;

	public String getContent() {
		return content;
	}
}
