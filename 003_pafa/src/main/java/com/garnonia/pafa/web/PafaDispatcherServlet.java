/*
 * Dispatcher servlet with two additions. When there is no parent context, it uses the
 * PafaAppCommonContexton singleton as the parent, so web beans can see beans defined there. After
 * the usual strategy setup, it looks up a SupportPostJsonHttpRequest bean; when present, that bean
 * may wrap each incoming request before multipart handling.
 */
package com.garnonia.pafa.web;

import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.web.util.SupportPostJsonHttpRequest;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * 扩展 PafaDispatcherServlet
 */
public class PafaDispatcherServlet extends DispatcherServlet {

	private SupportPostJsonHttpRequest supportPostJsonHttpRequest;

	@Override
	protected WebApplicationContext createWebApplicationContext(ApplicationContext parent) {
		// Without a root web context the parent would be null; substituting the common context
		// keeps its beans reachable from the web context.
		if (parent == null) {
			parent = PafaAppCommonContexton.getInstance();
		}
		return super.createWebApplicationContext(parent);
	}

	@Override
	protected void initStrategies(ApplicationContext context) {
		// Spring's strategies are set up first, then the optional JSON support bean is looked up
		// from the same context.
		super.initStrategies(context);

		this.initSupportPostJsonHttpRequest(context);
	}

	@Override
	protected HttpServletRequest checkMultipart(HttpServletRequest request)
			throws MultipartException {

		// DispatcherServlet calls checkMultipart at the start of dispatch. A request accepted by
		// the JSON support is wrapped by it and skips multipart resolution.
		if (this.supportPostJsonHttpRequest != null
				&& this.supportPostJsonHttpRequest.support(request)) {
			return this.supportPostJsonHttpRequest.wrapRequest(request);
		}

		return super.checkMultipart(request);
	}

	public void initSupportPostJsonHttpRequest(ApplicationContext context) {
		// If several beans match, only the first name is used. If none match, the field stays null
		// and checkMultipart falls through to Spring.
		String[] names = context.getBeanNamesForType(SupportPostJsonHttpRequest.class);
		if (names != null && names.length > 0) {
			this.supportPostJsonHttpRequest = (SupportPostJsonHttpRequest) context
					.getBean(names[0]);
		}
	}

}
