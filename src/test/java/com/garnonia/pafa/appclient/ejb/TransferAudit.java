package com.garnonia.pafa.appclient.ejb;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.appclient.interceptor.AbstractActionInterceptor;
import com.garnonia.pafa.appclient.interceptor.InterceptAction;
import com.garnonia.pafa.appclient.interceptor.InterceptMode;

/**
 * An application's interceptor (ejb/remote-clients-context.xml) of the action transfer called
 * through the client acEjbClient: notes each request before the call goes on.
 */
@InterceptAction(actionName = "transfer", pafaAcClient = "acEjbClient")
@InterceptMode("before")
public class TransferAudit extends AbstractActionInterceptor {

	/**
	 * Package-private so the test can read it; only the latest request is kept.
	 */
	ServiceRequest seen;

	public ServiceResponse perform(ServiceRequest request) {
		seen = request;
		// Returning null in before mode lets the call go on, so the transfer still changes the
		// balance.
		return null;
	}
}
