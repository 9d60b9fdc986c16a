package com.garnonia.pafa.app.biz.ac;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;

/**
 * 业务功能的唯一入口，所有业务请求均由该bean的handleRequest来分发处理。<br>
 * @see ApplicationControllerBean
 * @see ServiceRequest
 * @see ServiceResponse
 */
public interface ApplicationController {
	/**
	 * 处理请求，按具体请求交由服务类的入口。
	 * 
	 * @param request
	 *            ServiceRequest 应用服务调用请求。<br>
	 *            ServiceResponse 应用服务调用返回结果。
	 * @return ServiceResponse 应用服务调用结果返回。
	 * @exception ApplicationControllerException
	 * @exception RemoteException
	 */
	ServiceResponse handleRequest(ServiceRequest request)
			throws ApplicationControllerException, RemoteException;
}
