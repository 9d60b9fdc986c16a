/*
 * Logs a failure at error level together with its request context: the URI with query string, the
 * client IP, whether the session is new, and each header, with cookie and authorization headers
 * masked. Nothing is logged unless error level is enabled.
 */
package com.garnonia.pafa.web.util;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;

public class ExceptionLogUtils {
	public void log(Throwable ex, HttpServletRequest request,Log log) {
		if (log.isErrorEnabled()) {
			log.error("####---------------------------------------###");
			if (request != null) {
				// getSession() creates a session when none exists, so SessionNew can report one
				// made just for this log.
				HttpSession session = request.getSession();
				String qs = request.getQueryString();
				log.error("URI=" + request.getRequestURI()
						+ (qs == null ? "" : ("?" + qs)));
				log.error("IP=" + request.getRemoteAddr());
				log.error("SessionNew=" + session.isNew());
				Enumeration headerNames = request.getHeaderNames();
				while(headerNames.hasMoreElements()){
					String hn = (String) headerNames.nextElement();
					log.error(hn+"="+(isSensitiveHeader(hn) ? "[masked]" : request.getHeader(hn)));
				}
			}

			Throwable th = ex;
			log.error(th.getMessage(), th);
		}
	}
	
	private static boolean isSensitiveHeader(String name) {
		return "cookie".equalsIgnoreCase(name)
				|| "authorization".equalsIgnoreCase(name)
				|| "proxy-authorization".equalsIgnoreCase(name);
	}

	/**
	 * Follows getCause links down to the innermost throwable; it returns th itself when there is
	 * no cause.
	 */
	protected Throwable getCause(Throwable th) {
		if (th != null && th.getCause() != null) {
			return getCause(th.getCause());
		}
		return th;
	}

}
