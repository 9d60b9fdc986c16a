package com.garnonia.pafa.app.web.security;

import javax.servlet.http.HttpServletRequest;

/**
 * Session lookups take the request, so implementations decide where the session object is stored.
 */
public interface SessionAdmin 
{

	/**
	 * Utility method which determines whether the session has been set
	 * @param request http request 
	 * @return true if the session has been set, otherwise return false
	 */
	public boolean inSession(HttpServletRequest request);

	/**
	 * Utility method which sets the session
	 * @param request
	 * @param session
	 */
	public void setSession(HttpServletRequest request, Object session);

	/**
	 * Utility method which clears the session
	 * @param request http request 
	 */
	public void clear(HttpServletRequest request);


}
