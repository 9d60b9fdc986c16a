package com.garnonia.pafa.app.web.security;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the session object under one attribute name; setSessionName must be called before use.
 */
public class PafaSessionAdmin implements SessionAdmin
{

	private String sessionName;	

	/**
	 * clear the specified session
	 */
	public void clear(HttpServletRequest request)
	{
		// Invalidates the whole HTTP session, not just the attribute under sessionName.
		request.getSession().invalidate();	   
	}

	/**
	 * Utility method which sets the session
	 * @param request
	 * @param session
	 */
	public void setSession(HttpServletRequest request, Object session)
	{
		// getSession() creates a session if none exists, so this always has a session to write to.
		request.getSession().setAttribute(sessionName, session);
	}

	/**
	 * Utility method which returns whether the session is set
	 * @param request
	 * @return 
	 */
	public boolean inSession(HttpServletRequest request)
	{
		// Also creates a session when absent; a null attribute, including one never set, counts as
		// not in session.
		if (request.getSession().getAttribute(sessionName) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets the key to the session
	 * @param sessionName
	 */
	public void setSessionName(String sessionName){
		this.sessionName=sessionName;
	}

}
