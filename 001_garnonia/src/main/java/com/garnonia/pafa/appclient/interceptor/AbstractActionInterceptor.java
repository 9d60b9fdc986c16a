/*
 * Lets an interceptor stand in for an application-controller action. handleRequest calls perform
 * and wraps a BusinessServiceException in an ApplicationControllerException with the same message.
 * The interceptor reports its client name as the service name and its action name as the method
 * name; afterPropertiesSet can take both from an InterceptAction annotation before the base class
 * registers the interceptor.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;

public abstract class AbstractActionInterceptor extends
		BaseServiceInterceptor implements ActionInterceptor,
		ApplicationController {

	private String actionName;

	private String pafaAcClient;

	public String getPafaAcClient() {
		return pafaAcClient;
	}

	public void setPafaAcClient(String pafaAcClient) {
		this.pafaAcClient = pafaAcClient;
	}

	public String getServiceName(ServiceInterceptContext ctx) {
		return this.pafaAcClient;
	}

	public String getActionName() {
		return this.actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public ServiceResponse handleRequest(final ServiceRequest request)
			throws ApplicationControllerException, RemoteException {
		try {
			ServiceResponse resp = perform(request);
			return resp;
		} catch (BusinessServiceException e) {
			throw new ApplicationControllerException(e.getMessage(), e);
		} 
	}

	public String getMethodName(ServiceInterceptContext ctx) {
		return this.actionName;
	}

	/**
	 * Annotation values override any values set through the setters. They must be in place before
	 * super.afterPropertiesSet, because registration files action interceptors under the client
	 * name joined to the action name.
	 */
	public void afterPropertiesSet() throws Exception {
		InterceptAction ia = this.getClass().getAnnotation(InterceptAction.class);
		if (ia != null) {
			this.actionName = ia.actionName();			
			this.setPafaAcClient(ia.pafaAcClient());
		}
		super.afterPropertiesSet();
	}

}
