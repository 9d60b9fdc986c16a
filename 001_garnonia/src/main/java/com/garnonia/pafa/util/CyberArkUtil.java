/*
 * Fetches a password through the password SDK, given a credential file path, a safe, a folder and
 * an object (user) name. cyberArkHandler reads these inputs from a Properties object and writes
 * the password back into that same object, so the object can then build a naming context.
 * getPassword takes the inputs as arguments and returns the password. Both methods log any
 * exception and do not rethrow it.
 */
package com.garnonia.pafa.util;

import java.util.Properties;

import javapasswordsdk.PSDKPassword;
import javapasswordsdk.PSDKPasswordRequest;
import javapasswordsdk.PasswordSDK;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CyberArkUtil {

	protected static final Log logger = LogFactory.getLog(CyberArkUtil.class);
	/**
	 * These are property names, not values. The first three are looked up in the caller's
	 * Properties, and the last two match the standard JNDI principal and credentials keys.
	 */
	public static String cyberArkCredFilePath = "cyberArkCredFilePath";
	public static String cyberArkSafe = "cyberArkSafe";
	public static String cyberArkFolder = "cyberArkFolder";
	public static String principalKey="java.naming.security.principal";
	public static String credentialKey="java.naming.security.credentials";

	public static void cyberArkHandler(Properties props) {
		try {
			PSDKPasswordRequest passRequest = new PSDKPasswordRequest();
			passRequest.setCredFilePath(props
					.getProperty(cyberArkCredFilePath));
			passRequest.setSafe(props.getProperty(cyberArkSafe));
			passRequest.setFolder(props.getProperty(cyberArkFolder));
			String cyberArkObject = props.getProperty(principalKey);
			passRequest.setObject(cyberArkObject);
			PSDKPassword password = PasswordSDK.getPassword(passRequest);
			String credential = password.getContent();
			props.setProperty(credentialKey, credential);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public static String getPassword(String credFilePath, String safe,
			String folder, String userName) {
		try {
			PSDKPasswordRequest passRequest = new PSDKPasswordRequest();
			passRequest.setCredFilePath(credFilePath);
			passRequest.setSafe(safe);
			passRequest.setFolder(folder);
			passRequest.setObject(userName);
			PSDKPassword password = PasswordSDK.getPassword(passRequest);
			return password.getContent();

		} catch (Exception e) {
			logger.error(e);
		}
		// Reached only when the SDK call or getContent failed, so callers must expect null.
		return null;
	}

}
