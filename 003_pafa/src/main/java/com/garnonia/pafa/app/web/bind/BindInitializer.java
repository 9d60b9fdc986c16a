package com.garnonia.pafa.app.web.bind;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;

import org.springframework.web.bind.ServletRequestDataBinder;

/**
 * Called per request, so the binder's allowed fields can differ from one request to the next.
 */
public interface BindInitializer
{

	/**
	 * Allow allowedFields of the binder to be modified for each incoming request
	 * @param request
	 * @param binder
	 */
	public void initBinder(ServletRequest request, ServletRequestDataBinder binder) throws ServletException;
}
