/*
 * A single-method contract that turns a service request into a response, or fails with
 * BusinessServiceException.
 */
package com.garnonia.pafa.app.biz.action;

import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

public interface Action {

	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException;
}
