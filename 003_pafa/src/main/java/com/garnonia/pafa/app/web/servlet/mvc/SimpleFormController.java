/*
 * Deprecated form-controller variant that keeps Spring's form handling and adds only
 * dispatchService, which hands a ServiceRequest to the named ApplicationController through
 * ACDispatcher.
 */
package com.garnonia.pafa.app.web.servlet.mvc;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.web.exception.PafaWebException;

/**
 * 如无必要优先使用AbstractController
 */
@Deprecated
public class SimpleFormController extends
		org.springframework.web.servlet.mvc.SimpleFormController {


	protected ServiceResponse dispatchService(
			ServiceRequest serviceRequest, String appController)
			throws PafaWebException {
		return ACDispatcher.dispatchService(serviceRequest, appController);
	}
	
	
}
