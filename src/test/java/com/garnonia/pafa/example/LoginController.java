/*
 * Puts the "account" request parameter into the session through SessionAdmin, and leaves the
 * session as it is when that parameter is missing or blank.
 */
package com.garnonia.pafa.example;

import com.garnonia.pafa.app.web.security.SessionAdmin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * The example's sign-in, run by the session interceptor: request parameter "account" becomes the
 * session's account.
 */
public class LoginController implements Controller {

	private SessionAdmin sessionAdmin;

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) {
		if (StringUtils.hasText(request.getParameter("account"))) {
			sessionAdmin.setSession(request, request.getParameter("account"));
		}
		// Returning null tells Spring MVC that no view is to be rendered by this controller.
		return null;
	}

	public void setSessionAdmin(SessionAdmin sessionAdmin) {
		this.sessionAdmin = sessionAdmin;
	}
}
