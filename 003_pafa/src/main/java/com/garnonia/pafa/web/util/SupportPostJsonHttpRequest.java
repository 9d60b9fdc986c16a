/*
 * Decides whether a request carries a JSON body and wraps it once for body reading. The accepted
 * media type defaults to application/json and can be replaced by a configured string, which is
 * parsed in afterPropertiesSet.
 */
package com.garnonia.pafa.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.MediaType;

public class SupportPostJsonHttpRequest implements InitializingBean{
	private MediaType _supportedMediaType = MediaType.APPLICATION_JSON;
	public static final String ATTR_KEY_JSON_BODY_READED = "pafa_json_body_readed_flag";
	
	private String supportedMediaType;
	private ContentTypeUtil contentTypeUtil = new ContentTypeUtil();
	
	public boolean support(HttpServletRequest request){
		MediaType contentType = contentTypeUtil.getMediaType(request);
		if (_supportedMediaType.includes(contentType)) {
			return true;
		}
		return false;
	}
	
	public HttpServletRequest wrapRequest(HttpServletRequest request){
		// The request attribute flag makes wrapping idempotent: a repeated call returns the
		// request unchanged, so the body is wrapped at most once.
		if (Boolean.TRUE.equals(request
				.getAttribute(SupportPostJsonHttpRequest.ATTR_KEY_JSON_BODY_READED))) {
			return request;
		}

		request.setAttribute(SupportPostJsonHttpRequest.ATTR_KEY_JSON_BODY_READED,
				Boolean.TRUE);

		return new JsonHttpServletRequestWrapper(request);

	}

	public void setSupportedMediaType(String supportedMediaType) {
		this.supportedMediaType = supportedMediaType;
	}

	public void afterPropertiesSet() throws Exception {
		if (supportedMediaType != null) {
			// Parsing here makes a malformed configured type fail at bean initialisation rather
			// than per request.
			_supportedMediaType = MediaType.parseMediaType(supportedMediaType);
		}
	}

}
