package com.garnonia.pafa.util;

import javax.ejb.EntityContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper to get the login name of the current user.
 */
public class UserUtil {
	/**
	 * Get the user(login name) by http servlet request.
	 *
	 * @param request - http servet request
	 * @return Login name
	 */
	public static String getUser( HttpServletRequest request ) {
		String sUser = null;
		// Returns null when there is no request or no authenticated user.
		if( request != null ) {
				sUser = request.getRemoteUser();
		}
		return sUser;
	}

	/**
	 * Get the user(login name) by EJB EntityContext.
	 *
	 * @param inEntityContext - EJB entity bean context
	 * @return Login name
	 */
	public static String getUser(EntityContext inEntityContext) {
		String  sUser = null;
		if( inEntityContext != null ) {
			// Assumes the container always supplies a caller principal.
			sUser = inEntityContext.getCallerPrincipal().getName();
		}
		return sUser;
	}

}
