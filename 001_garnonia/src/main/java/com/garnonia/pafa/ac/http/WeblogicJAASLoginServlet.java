/*
 * Servlet that logs a user into WebLogic container security from the user and pwd request
 * parameters, answering 404 when the login call throws.
 */
package com.garnonia.pafa.ac.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.servlet.security.ServletAuthentication;

/**
 * WEBLOGIC JAAS身份认证SERVLET.
 * 
 */
public class WeblogicJAASLoginServlet extends HttpServlet {
	/** 传递参数：用户名称. */
	public static final String PARAM_NAME_USER = "user";
	/** 传递参数：用户口令. */
	public static final String PARAM_NAME_PWD = "pwd";
	private Log log = LogFactory.getLog(getClass());

	private static final long serialVersionUID = 1L;

	/**
	 * Overriding service means every HTTP method, GET and POST alike, attempts the login.
	 */
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String user = request.getParameter(PARAM_NAME_USER);
		String pwd = request.getParameter(PARAM_NAME_PWD);

		try {
			if (log.isInfoEnabled()) {
				log.info("Auth user=[" + user + "].");
			}
			// Credentials go to the WebLogic security realm; a missing parameter arrives here as
			// null.
			ServletAuthentication.login(user, pwd, request, response);
		}
		catch (Exception e) {
			log.error("JAAS login weblogic error:" + e.getMessage(), e);
			// Any exception yields 404, not 401, so a failed login looks like a missing page to
			// the client.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}
}
