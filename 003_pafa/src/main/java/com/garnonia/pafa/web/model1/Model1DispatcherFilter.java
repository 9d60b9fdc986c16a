/*
 * A servlet filter that hands every request to the Model1Dispatcher singleton, while init and
 * destroy only log. The dispatcher bean must be initialized before the first request arrives, or
 * getInstance fails.
 */
package com.garnonia.pafa.web.model1;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Model1DispatcherFilter implements Filter {

	private Log logger = LogFactory.getLog(Model1DispatcherFilter.class);

	@Override
	public void destroy() {
		logger.debug("Be destroy...");
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// The casts throw ClassCastException for requests or responses that are not HTTP.
		Model1Dispatcher.getInstance().execute((HttpServletRequest) request,
				(HttpServletResponse) response, chain);
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		logger.debug("Be init...");
	}
}
