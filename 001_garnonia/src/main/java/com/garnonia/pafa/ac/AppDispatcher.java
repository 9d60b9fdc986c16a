/*
 * Contract for routing a service request to whatever handles it and returning its response, with
 * dispatch failures reported as a checked exception.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

/**
 * 应用服务请求分配器
 */

public interface AppDispatcher {

    public ServiceResponse handleRequest(ServiceRequest request) throws ApplicationControllerException;
}
