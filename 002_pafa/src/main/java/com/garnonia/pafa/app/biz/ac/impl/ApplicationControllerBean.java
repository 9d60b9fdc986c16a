/*
 * Stateless session bean form of the request dispatcher. Besides the base class setup, creation
 * also reads an optional mapping bean name from the EJB environment. handleRequest tags the
 * diagnostic context and rejects a blank service ID. It then translates the ID through the mapping
 * bean when one is available, fills the thread context, and runs the matching action bean from the
 * application context. A finally block always clears up.
 */
package com.garnonia.pafa.app.biz.ac.impl;

import com.garnonia.pafa.app.biz.Mapping;
import com.garnonia.pafa.app.biz.PafaSlsSessionBean;
import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.NDC;

/**
 * 业务功能的唯一入口，所有业务请求均由该bean的handleRequest来分发处理。<br>
 * 
 * @see ServiceRequest
 * @see ServiceResponse
 */
public class ApplicationControllerBean extends PafaSlsSessionBean implements
		ApplicationController {
	/**
	 * 业务服务调用服务名称映射bean名称
	 */
	public static final String MAPPING_NAME_ENVIRONMENT_KEY = "java:comp/env/ejb/MappingName";

	/**
	 * ApplicationController bean名称。
	 */
	public static final String APPLICATION_CONTROLLER_BEAN = "ApplicationController";

	/**
	 * 业务服务调用服务名称为空。
	 */
	public static final String SERVICE_ID_NULL = "Serive ID is null.";

	/**
	 * 业务服务调用过程异常描述。
	 */
	public static final String DO_SERVIVE_FAILED = "Application Service doService() failed.";

	/**
	 * Stays null when the environment entry is missing; in that case handleRequest keeps the
	 * requested service ID.
	 */
	private String mappingName = null;

	/**
	 * EJB CREATE方法，查找服务名称映射bean的名称。
	 */
	@Override
	protected void onEjbCreate() throws CreateException {
		// The base lookup runs first, so a missing bean factory path fails creation before the
		// mapping name is read.
		super.onEjbCreate();
		JndiTemplate jndiHelper = new JndiTemplate();
		try {
			mappingName = (String) jndiHelper
					.lookup(MAPPING_NAME_ENVIRONMENT_KEY);
		} catch (NamingException ex) {
			mappingName = null;
		}
	}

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
	@Override
	public ServiceResponse handleRequest(ServiceRequest request)
			throws ApplicationControllerException, RemoteException {
		ServiceResponse serviceResponse = null;

		try {
			NDC.push("TnxID:" + request.getSessionDTO().getTxnId() + "|User:"
					+ request.getSessionDTO().getUserId());
			// 设置业务服务
			String serviceName = request.getRequestedServiceID();

			// 检查是否存在业务服务
			if ((serviceName == null) || serviceName.trim().equals("")) {
				throw new ApplicationControllerException(SERVICE_ID_NULL);
			}

			try {
				// A lookup failure of either kind caught below leaves serviceName as it was
				// requested.
				Mapping mapper = (Mapping) context.getBean(mappingName);
				if(mapper.get(serviceName)!=null){
					// Only a mapped value replaces the ID. For example, if the mapping returns a
					// bean name for "quote", that name is the one looked up; an unmapped ID is
					// used as is.
					serviceName =(String)mapper.get(serviceName);
				}
			} catch (NoSuchBeanDefinitionException | IllegalArgumentException beanEx) {
				// MappingName 为空时忽略此错误。
			}
			// 设置 threadContext
			populateThreadContext(request.getSessionDTO());
			// 设置 threadContext with Control
			if (request.getControl().getRequestId() != null) {
				populateControl(request.getControl());
			}

			// 请求由业务服务执行
			Action action = (Action) context.getBean(serviceName);
			serviceResponse = action.perform(request);
		} catch (BusinessServiceException bse) {
			// Business failures are wrapped in ApplicationControllerException; the finally block
			// still pops the diagnostic entry and clears the thread context.
			throw new ApplicationControllerException(bse);
		} finally {
			NDC.pop();
			clearThreadContext();
		}

		return serviceResponse;
	}
}
