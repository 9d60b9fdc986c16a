/*
 * Performs the real service call; it runs only when no mock interceptor asked to skip it.
 */
package com.garnonia.pafa.appclient.interceptor;

public interface InterceptCallback {
	
	public Object toDo() throws Throwable;
}
