/*
 * Applies common web settings, received through setters, to each request and response: the
 * character set, no-cache headers, an optional Access-Control-Allow-Origin header and a fixed set
 * of request attributes. Each method is independent, so a caller can apply any subset of them.
 */
package com.garnonia.pafa.web.util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;

/**
 * web请求的公共处理：字符集、禁止缓存、跨域头、公共属性；由WebCommonInterceptor调用
 */
public class WebCommonUtils {

	private String charset = "UTF-8";

	/**
	 * Access-Control-Allow-Origin的值，不设则不输出跨域头
	 */
	private String crossDomain;

	/**
	 * 每个请求都放入request的属性
	 */
	private Map<String, Object> commonAttrs;

	private boolean disableRequestLog;

	/**
	 * Decodes the request with the charset unless the client named one, and answers in it.
	 */
	public void resolveCharset(HttpServletRequest request, HttpServletResponse response)
			throws UnsupportedEncodingException {
		// An encoding the client declared is kept. Under the servlet API, setCharacterEncoding
		// only takes effect if it runs before any parameter or the body is read.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding(charset);
		}
		// The response always uses the configured charset, whatever the request declared.
		response.setCharacterEncoding(charset);
	}

	public void preventCaching(HttpServletResponse response) {
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache, no-store");
		// One millisecond after the epoch, a date long past, so caches treat the response as
		// already expired.
		response.setDateHeader("Expires", 1L);
	}

	public void resolveCrossDomainHeader(HttpServletResponse response) {
		// A null, empty or blank value writes no header at all.
		if (StringUtils.hasText(crossDomain)) {
			response.setHeader("Access-Control-Allow-Origin", crossDomain);
		}
	}

	public void setterCommonAttrs(HttpServletRequest request) {
		// Null means no attributes; entries are set in map order, and each overwrites any
		// attribute of the same name.
		if (commonAttrs != null) {
			for (Map.Entry<String, Object> e : commonAttrs.entrySet()) {
				request.setAttribute(e.getKey(), e.getValue());
			}
		}
	}

	public boolean isDisableRequestLog() {
		return disableRequestLog;
	}

	public void setDisableRequestLog(boolean disableRequestLog) {
		this.disableRequestLog = disableRequestLog;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setCrossDomain(String crossDomain) {
		this.crossDomain = crossDomain;
	}

	public void setCommonAttrs(Map<String, Object> commonAttrs) {
		this.commonAttrs = commonAttrs;
	}
}
