/*
 * Interceptor for an EJB, registered under its target interface's class name.
 */
package com.garnonia.pafa.appclient.interceptor;

public interface EJBInterceptor extends ServiceInterceptor {
	
	public Class<?> getTargertEJBInterface();
	
	

}
