/*
 * Spring MVC interceptor that lets a request reach its handler only once the injected SessionAdmin
 * reports a session. If none is present, it runs the login controller on the same request and
 * response, ignores its ModelAndView, and checks again. A still-missing session, or any exception
 * along the way, becomes a PafaWebException.
 */
package com.garnonia.pafa.app.web.servlet.handler;

import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.security.SessionAdmin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.mvc.Controller;

public class SessionInterceptor extends HandlerInterceptorAdapter
{
	private static final String SESSION_ERR_MSG = "Session Processing Error!";
	private Controller loginController;
	private SessionAdmin sessionAdmin;

	public final boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws PafaWebException
	{
		try		
		{
			if (!sessionAdmin.inSession(request))
			{
				loginController.handleRequest(request, response);

				if (!sessionAdmin.inSession(request))
				{
                  throw new PafaWebException(SESSION_ERR_MSG);
				}

			}
		}
		catch (Exception ex)
		{
			// Also catches the exception thrown by the second check, so callers receive it wrapped
			// in another PafaWebException.
			throw new PafaWebException(SESSION_ERR_MSG, ex);
		}

		return true;
	}

	public void setLoginController(Controller loginController)
	{
		this.loginController = loginController;
	}

	public void setSessionAdmin(SessionAdmin sessionAdmin)
	{
		this.sessionAdmin = sessionAdmin;
	}
}
