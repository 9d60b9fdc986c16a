/*
 * A Spring MVC interceptor at highest precedence that prepares each handled request. It puts the
 * remote user into the logging MDC, then has WebCommonUtils set the charset, no-cache and
 * cross-domain headers and the common attributes. It logs request start and end unless request
 * logging is disabled. afterCompletion clears the MDC so the thread carries no user into its next
 * request.
 */
package com.garnonia.pafa.web.util;

import com.garnonia.pafa.utils.MDCUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class WebCommonInterceptor extends HandlerInterceptorAdapter implements Ordered{
	private WebCommonUtils webCommonUtils;
	private Log logger = LogFactory.getLog(getClass());
	
	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		// Set first so that every later log line of this request carries the user.
		MDCUtil.set(request.getRemoteUser());
		webCommonUtils.resolveCharset(request, response);
		
		webCommonUtils.preventCaching(response);
		webCommonUtils.resolveCrossDomainHeader(response);
		
		// SET COMMON ATTRS
		webCommonUtils.setterCommonAttrs(request);
		
		if (!webCommonUtils.isDisableRequestLog()
				&& logger.isInfoEnabled()) {
			logger.info("Begin Request[" + getRequestUri(request,true) + "]...");
		}
		// Always true, so the handler chain never stops here.
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		if (!webCommonUtils.isDisableRequestLog()
				&& logger.isInfoEnabled()) {
			logger.info(">>>>>>> Finshed handling request["+
					getRequestUri(request,false)
					+"]");
		}
		MDCUtil.clear();
		
	}

	/**
	 * Appends ?query only when asked and the query string is non-empty. For example, /a with x=1
	 * gives /a?x=1, while /a with an empty query gives /a.
	 */
	protected String getRequestUri(HttpServletRequest request,boolean includeQueryString) {
		String path = request.getRequestURI();
		String qs = "";
		if(includeQueryString){
			qs = request.getQueryString();
			if(qs != null && qs.length() > 0){
				qs = "?"+qs;
			}else{
				qs = "";
			}
		}
		return path+qs;
	}

	public WebCommonUtils getWebCommonUtils() {
		return webCommonUtils;
	}

	public void setWebCommonUtils(WebCommonUtils webCommonUtils) {
		this.webCommonUtils = webCommonUtils;
	}

	public int getOrder() {
		return Ordered.HIGHEST_PRECEDENCE;
	}
}
