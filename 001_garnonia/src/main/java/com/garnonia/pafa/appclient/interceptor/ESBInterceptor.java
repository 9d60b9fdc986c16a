/*
 * Interceptor for an ESB service, registered under its target services URL.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.appclient.esb.ESBSendFacade;

public interface ESBInterceptor extends ESBSendFacade , ServiceInterceptor {
	
	public String getTargertServicesURL () ;

}
