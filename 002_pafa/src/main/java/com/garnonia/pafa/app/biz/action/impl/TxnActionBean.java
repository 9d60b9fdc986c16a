package com.garnonia.pafa.app.biz.action.impl;

import com.garnonia.pafa.app.biz.PafaSlsSessionBean;
import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import javax.ejb.SessionContext;

/**
 * Stateless session bean that dispatches to the action bean whose id is the requested service id.
 */
public class TxnActionBean extends PafaSlsSessionBean implements Action {
	public static final String TXN_ACTION_BEAN = "TransactionActionBean";

	public static final String SYS_EXCEPTION = "System Exception.";

	public TxnActionBean() {
		super();
	}

	/**
	 * 1. fill in the session context for the thread 2. call the requested action.
	 * 
	 * @param request
	 * @return
	 * @throws BusinessServiceException
	 * @see com.garnonia.pafa.app.biz.action.Action#perform(com.garnonia.pafa.app.dto.ServiceRequest)
	 */
	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException {
		ServiceResponse serviceResponse = null;

		try {
			// first, fill in a new session context and a region control to the
			// thread
			populateThreadContext(request.getSessionDTO());
			// The control is copied to the thread only when it carries a request id.
			if (request.getControl().getRequestId() != null) {
				populateControl(request.getControl());
			}

			// get service by visitor
			String serviceName = request.getRequestedServiceID();
			// call the requested action
			Action action = (Action) context.getBean(serviceName);
			// The action looked up by service id must implement Action, or the cast fails.
			serviceResponse = action.perform(request);

		} catch (BusinessServiceException bse) {
			SessionContext sc = getSessionContext();
			// Only a BusinessServiceException marks the container transaction for rollback before
			// rethrowing.
			sc.setRollbackOnly();// roll back in management mode.
			throw bse;
		} finally {
			// last, remove sessionContext and regionControl from the thread
			clearThreadContext();
		}

		return serviceResponse;
	}

}
