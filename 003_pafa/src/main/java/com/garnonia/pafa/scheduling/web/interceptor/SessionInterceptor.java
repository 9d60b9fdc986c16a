/*
 * Spring MVC interceptor that lets a request through only when its HTTP session holds a
 * "currentUser" attribute. If the attribute is missing, preHandle runs the configured login
 * controller on the same request and response and then checks again. If the attribute is still
 * absent, or anything fails, preHandle throws PafaWebException with code
 * appdemo.error.session.invalid, so it never returns false.
 */
package com.garnonia.pafa.scheduling.web.interceptor;

import com.garnonia.pafa.app.web.exception.PafaWebException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.mvc.Controller;

public class SessionInterceptor extends HandlerInterceptorAdapter {

	/**
	 * 定义登录Controller
	 */
	private Controller loginController;

	/**
	 * Session验证
	 * 
	 * @param request 请求对象
	 * @return 通过返回true
	 */
	private boolean checkSession(HttpServletRequest request) {
		// getSession() creates a session when none exists, so a first request gets an empty
		// session and fails the check.
		HttpSession session = request.getSession();
		if (session != null && session.getAttribute("currentUser") != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean preHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws PafaWebException {
		// The login controller's returned ModelAndView is discarded; only its effect on the
		// session counts. If setLoginController was never called, the call fails with
		// NullPointerException, which is wrapped below.
		try {
			// 进行Session验证
			if (!checkSession(request)) {
				// 如果Session验证失败，转向登录Controller，让用户进行登录操作
				loginController.handleRequest(request, response);
				// 再次进行Session验证
				if (!checkSession(request)) {
					// 如果Session验证失败，抛异常
					throw new PafaWebException("appdemo.error.session.invalid");
				}
			}

			return true;
		} catch (Exception ex) {
			// This also catches the PafaWebException thrown inside the try, so that exception
			// reaches the caller as the cause of a new one with the same code.
			throw new PafaWebException("appdemo.error.session.invalid", ex);
		}
	}

	/**
	 * 设置登录Controller
	 * 
	 * @param loginController
	 */
	public void setLoginController(Controller loginController) {
		this.loginController = loginController;
	}

}
