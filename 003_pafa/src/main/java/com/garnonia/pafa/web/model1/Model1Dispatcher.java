/*
 * Routes requests passed in by the filter through the static instance set in afterPropertiesSet.
 * URIs ending in the JSP suffix go on down the filter chain, and URIs ending in the ajax suffix go
 * to EngineAjaxSupport. Any other URI passes through with no interceptors. Each handled request
 * calls preHandle, then the handler, then postHandle, and finally afterCompletion on the
 * interceptors. On failure, the exception resolver's view is forwarded to, switched to the JSON
 * JSP form for ajax requests.
 */
package com.garnonia.pafa.web.model1;

import java.beans.PropertyEditor;
import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.web.context.support.WebApplicationObjectSupport;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class Model1Dispatcher extends WebApplicationObjectSupport implements
		InitializingBean {
	private EngineAjaxSupport engineAjaxSupport = new EngineAjaxSupport();
	private String ajaxRequestSuffix = ".ajax";
	private String commonJspSuffix = ".jsp";
	private String jsonJspSuffix = ".js.jsp";
	private Log logger = LogFactory.getLog(Model1Dispatcher.class);
	/**
	 * Set by afterPropertiesSet and read by Model1DispatcherFilter through getInstance.
	 */
	private static Model1Dispatcher instance;
	private HandlerInterceptor[] interceptors;
	private HandlerExceptionResolver exceptionResolver;
	private PropertyEditor defaultDateEditor;

	protected void execute(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		// The URI is lower-cased and trimmed, so "/A/B.JSP" matches ".jsp". The JSP check comes
		// first, so a URI ending in ".js.jsp" is treated as a page, not as ajax.
		String reqPath = request.getRequestURI().toLowerCase().trim();
		boolean isAjax = false;
		if (reqPath.endsWith(commonJspSuffix)) {
			isAjax = false;
		} else if (reqPath.endsWith(ajaxRequestSuffix)) {
			isAjax = true;
		} else {
			chain.doFilter(request, response);
			return;
		}
		try {
			this._executeFinal(request, response, chain, isAjax);
		} catch (Exception th) {
			ModelAndView mv = this.exceptionResolver.resolveException(request,
					response, null, th);
			// A resolver that returns no view means the exception is rethrown, wrapped in
			// ServletException.
			if (mv == null) {
				throw new ServletException(th);
			}
			responseError(request, response, mv, th);
		}
	}

	/**
	 * afterCompletion runs on each interceptor whether _execute returned, stopped after preHandle
	 * or threw. It is given the exception or null, and the exception is then rethrown to execute.
	 */
	private void _executeFinal(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain, boolean isAjax)
			throws Exception {
		Exception ex = null;
		try {
			this._execute(request, response, chain, isAjax);
		} catch (Exception th) {
			ex = th;
		} finally {
			if (this.interceptors != null) {
				for (HandlerInterceptor interceptor : this.interceptors) {
					interceptor.afterCompletion(request, response, null, ex);
				}
			}
		}
		if (ex != null) {
			throw ex;
		}
	}

	private void _execute(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain, boolean isAjax)
			throws Exception {
		boolean isBreak = false;
		if (this.interceptors != null) {
			// Every preHandle is called even after one returns false. Any false skips both the
			// handler and postHandle.
			for (HandlerInterceptor interceptor : this.interceptors) {
				boolean temp = interceptor.preHandle(request, response, null);
				if (temp == false) {
					isBreak = true;
				}
			}
		}
		if (isBreak) {
			return;
		}
		// created only for its effect on the request
		new RequestParams(request);
		if (isAjax) {
			this.engineAjaxSupport.doEngineAjax(request, response);
		} else {
			chain.doFilter(request, response);
		}
		// postHandle is reached only if the handler did not throw.
		if (this.interceptors != null) {
			for (HandlerInterceptor interceptor : this.interceptors) {
				interceptor.postHandle(request, response, null, null);
			}
		}
	}

	protected void responseError(HttpServletRequest request,
			HttpServletResponse response, ModelAndView mv, Exception ex) {
		String view = mv.getViewName();
		if (request.getRequestURI().toLowerCase()
				.endsWith(this.ajaxRequestSuffix)) {
			// The view name must end with the common suffix. For example, "/err/fail.jsp" becomes
			// "/err/fail" plus ".js.jsp", giving "/err/fail.js.jsp".
			view = view.substring(0,
					view.length() - this.commonJspSuffix.length())
					+ this.jsonJspSuffix;
		}
		// The forwarded view reads the exception under this attribute name, spelled as it stands.
		request.setAttribute("excepion", ex);
		try {
			request.getRequestDispatcher(view).forward(request, response);
		} catch (Exception e) {
			this.logger.error("Error:" + e.getMessage(), e);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// A resolver set through the setter takes priority. Otherwise the first
		// HandlerExceptionResolver bean found in the context is used.
		if (this.exceptionResolver == null) {
			this.initHandlerExceptionResolver(this.getApplicationContext());
		}
		this.logger.info("Pafa Model1Dispatcher init...");
		instance = this;
	}

	public void initHandlerExceptionResolver(ApplicationContext context) {
		String[] names = context
				.getBeanNamesForType(HandlerExceptionResolver.class);
		// If the context has no such bean, the field stays null.
		if (names != null && names.length > 0) {
			this.exceptionResolver = (HandlerExceptionResolver) context
					.getBean(names[0]);
		}
	}

	public PropertyEditor getDefaultDateEditor() {
		return defaultDateEditor;
	}

	public void setDefaultDateEditor(PropertyEditor defaultDateEditor) {
		this.defaultDateEditor = defaultDateEditor;
	}

	public static Model1Dispatcher getInstance() {
		if (instance == null) {
			// Assert.notNull throws IllegalArgumentException with this message when
			// afterPropertiesSet has not run yet.
			Assert.notNull(instance, "Model1 dispatcher no defined or init fail.");
		}
		return instance;
	}

	public EngineAjaxSupport getEngineAjaxSupport() {
		return engineAjaxSupport;
	}

	public void setEngineAjaxSupport(EngineAjaxSupport engineAjaxSupport) {
		this.engineAjaxSupport = engineAjaxSupport;
	}

	public HandlerInterceptor[] getInterceptors() {
		return interceptors;
	}

	public void setInterceptors(HandlerInterceptor[] interceptors) {
		this.interceptors = interceptors;
	}

	public HandlerExceptionResolver getExceptionResolver() {
		return exceptionResolver;
	}

	public void setExceptionResolver(
			HandlerExceptionResolver exceptionResolver) {
		this.exceptionResolver = exceptionResolver;
	}

	public String getAjaxRequestSuffix() {
		return ajaxRequestSuffix;
	}

	public void setAjaxRequestSuffix(String ajaxRequestSuffix) {
		this.ajaxRequestSuffix = ajaxRequestSuffix;
	}

	public String getCommonJspSuffix() {
		return commonJspSuffix;
	}

	public void setCommonJspSuffix(String commonJspSuffix) {
		this.commonJspSuffix = commonJspSuffix;
	}

	public String getJsonJspSuffix() {
		return jsonJspSuffix;
	}

	public void setJsonJspSuffix(String jsonJspSuffix) {
		this.jsonJspSuffix = jsonJspSuffix;
	}
}
