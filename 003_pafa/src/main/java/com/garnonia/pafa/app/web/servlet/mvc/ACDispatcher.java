/*
 * Routes a ServiceRequest from the web tier to an ApplicationController bean looked up by name,
 * and returns that bean's ServiceResponse. Before the call it fills a missing transaction ID and
 * user ID on the request's SessionDTO from the thread context, which the PAFA AbstractController
 * seeds for each request. Controller failures are converted: ApplicationControllerException
 * becomes a checked PafaWebException carrying the message produced by the core exception handler,
 * and RemoteException becomes an unchecked PafaRuntimeException.
 */
package com.garnonia.pafa.app.web.servlet.mvc;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.dto.SessionDTO;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaApplicationContext;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;
import com.garnonia.pafa.logging3.Logger;

import java.rmi.RemoteException;

public final class ACDispatcher {
	private static Logger tracer = (Logger)PafaCoreContexton.getInstance().getTracer();
	
	public static ServiceResponse dispatchService(ServiceRequest serviceRequest, String appController)
			throws PafaWebException {
		ServiceResponse response = null;
		SessionDTO sessionDTO = serviceRequest.getSessionDTO();
		// Only null values are filled, so IDs that a caller already set on the SessionDTO take
		// precedence, as the job controllers' transaction IDs do.
		if (null == sessionDTO.getTxnId()) {
			sessionDTO.setTxnId(PafaAppCommonContexton.getInstance()
					.getThreadContext().getTxnID());
		}
		if (null == sessionDTO.getUserId()) {
			sessionDTO.setUserId(PafaAppCommonContexton.getInstance()
					.getThreadContext().getUserID());
		}

		if(tracer.isInfoEnabled())
			tracer.info("transaction ID is :"+sessionDTO.getTxnId()+" , user is "+sessionDTO.getUserId()+" , actionID is "+serviceRequest.getRequestedServiceID());
		
		try {

			PafaApplicationContext ctx = PafaAppCommonContexton.getInstance();
			
			// A bean that is not an ApplicationController fails here with a ClassCastException,
			// which neither catch below handles.
			ApplicationController controller = (ApplicationController) ctx.getBean(appController);

			response = controller.handleRequest(serviceRequest);
			
		} catch(ApplicationControllerException ape){

			String PafaError = (String)PafaCoreContexton.getInstance().getExHandler().handleException(ape);
			throw new PafaWebException(PafaError, ape);
		
		} catch(RemoteException remoteEx){
			
			throw new PafaRuntimeException(remoteEx.getMessage(), remoteEx);
			
		} 


		return response;
	}
}
