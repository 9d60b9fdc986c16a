package com.garnonia.pafa.appclient.interceptor;

/**
 * A null forKey means the callback applies to any key.
 */
public interface MockResultCallback {
	
	public String forKey() ;
	
	public Object mock();

}
