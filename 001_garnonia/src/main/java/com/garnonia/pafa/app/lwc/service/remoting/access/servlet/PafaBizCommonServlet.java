/*
 * Base servlet for business-side requests. It fetches the shared application context once at init
 * and sends every HTTP method through doService, which subclasses implement.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.garnonia.pafa.biz.AppContext;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/**
 * PafaBiz服务端Servlet基类：初始化时取得业务应用上下文（biz-context.xml，其父上下文为
 * common-context.xml），每个请求交由子类的doService处理。
 */
public abstract class PafaBizCommonServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected final Log logger = LogFactory.getLog(getClass());

	/** 业务应用上下文，子类从中按名称取得服务bean。 */
	protected ApplicationContext context;

	@Override
	public void init(ServletConfig config) throws ServletException {
		// Must run first so the ServletConfig is stored for getServletConfig and getInitParameter
		// in subclasses.
		super.init(config);
		// The context comes from AppContext, not from the web application's own context.
		this.context = AppContext.getApplicationContext();
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			doService(request, response);
		} catch (ServletException ex) {
			throw ex;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ServletException(ex.getMessage(), ex);
		}
	}

	/**
	 * 处理一个请求。
	 */
	protected abstract void doService(HttpServletRequest request, HttpServletResponse response)
			throws Exception;
}
