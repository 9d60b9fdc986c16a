/*
 * Extends Spring's multi-action controller with a single addition, dispatchService, which forwards
 * a ServiceRequest to the ApplicationController bean of the given name through ACDispatcher and
 * returns its response.
 */
package com.garnonia.pafa.app.web.servlet.mvc.multiaction;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher;

/**
 * 如无必要优先使用AbstractController
 */
public class MultiActionController extends
		org.springframework.web.servlet.mvc.multiaction.MultiActionController {

	protected ServiceResponse dispatchService(
			ServiceRequest serviceRequest, String appController)
			throws PafaWebException {
		return ACDispatcher.dispatchService(serviceRequest, appController);
	}

}
