package com.garnonia.pafa.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;

/**
 * 解析请求的Content-Type
 */
public class ContentTypeUtil {

	/**
	 * The request's media type, or null when it sends no Content-Type.
	 */
	public MediaType getMediaType(HttpServletRequest request) {
		String contentType = request.getContentType();
		// A missing or blank header gives null, not an error.
		if (!StringUtils.hasText(contentType)) {
			return null;
		}
		// A malformed header makes Spring's parseMediaType throw instead of returning null.
		return MediaType.parseMediaType(contentType);
	}
}
