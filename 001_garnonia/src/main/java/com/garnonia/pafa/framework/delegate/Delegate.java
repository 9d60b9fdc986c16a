/*
 * Base for request handlers: URLMappingProcessor instantiates a subclass, calls init with the
 * servlet context, then invokes its mapped method.
 */
package com.garnonia.pafa.framework.delegate;

import javax.servlet.ServletContext;

public abstract class Delegate implements java.io.Serializable {
	private ServletContext servletContext = null;

	public void init(ServletContext context) {
		this.servletContext = context;
	}

	public ServletContext getContext() {
		return (this.servletContext);
	}
}
