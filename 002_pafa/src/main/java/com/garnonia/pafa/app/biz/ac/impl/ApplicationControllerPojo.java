/*
 * Spring-managed form of the request dispatcher. The bean factory injected through setBeanFactory
 * supplies the action beans, while the threadContext bean is fetched from the core context
 * singleton on each call. handleRequest tags the log4j diagnostic context and rejects a blank
 * service ID. It then copies the transaction, user and request IDs into the thread context and
 * runs the named action. In a finally block it pops the diagnostic entry and clears the thread
 * context. The initialization and destroy callbacks do nothing.
 */
package com.garnonia.pafa.app.biz.ac.impl;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.Control;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.dto.SessionDTO;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.core.service.PafaThreadContext;

import java.rmi.RemoteException;

import org.apache.log4j.NDC;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * 业务功能的唯一入口，所有业务请求均由该bean的handleRequest来分发处理。<br>
 * 
 * @see ServiceRequest
 * @see ServiceResponse
 */
public class ApplicationControllerPojo implements ApplicationController,
		BeanFactoryAware, InitializingBean, DisposableBean {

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
	 * Injected by Spring and needed by handleRequest, since each service ID is resolved as a bean
	 * name in it.
	 */
	private BeanFactory beanFactory;

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	@Override
	public void afterPropertiesSet() throws Exception {

	}

	@Override
	public void destroy() throws Exception {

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
			// Pushed first, so the pop in the finally block matches it even when the service ID
			// check below throws.
			NDC.push("TnxID:" + request.getSessionDTO().getTxnId() + "|User:"
					+ request.getSessionDTO().getUserId());
			// 设置业务服务
			String serviceName = request.getRequestedServiceID();

			// 检查是否存在业务服务
			if ((serviceName == null) || serviceName.trim().equals("")) {
				// For example, an ID of "  " trims to empty and is rejected here, before the
				// thread context is touched.
				throw new ApplicationControllerException(SERVICE_ID_NULL);
			}

			try {
				// 设置 threadContext
				populateThreadContext(request.getSessionDTO());
				// 设置 threadContext with Control
				if (request.getControl().getRequestId() != null) {
					populateControl(request.getControl());
				}
			} catch (NoSuchBeanDefinitionException beanEx) {
				// threadContext bean 不存在时忽略此错误。
			}

			// 请求由业务服务执行
			Action action = (Action) beanFactory.getBean(serviceName);
			serviceResponse = action.perform(request);
		} catch (BusinessServiceException bse) {
			throw new ApplicationControllerException(bse);
		} finally {
			NDC.pop();
			clearThreadContext();
		}

		return serviceResponse;
	}

	/**
	 * 复制SessionDTO中的用户信息到线程变量中。
	 * 
	 * @param sessionDTO
	 *            SessionDTO 由客户端传过来的session信息。
	 */

	protected void populateThreadContext(SessionDTO sessionDTO) {
		PafaThreadContext threadContext = (PafaThreadContext) PafaCoreContexton
				.getInstance().getBean("threadContext");

		String requestID = sessionDTO.getTxnId();
		threadContext.putTxnID(requestID);
		String userID = null;
		if (sessionDTO.getUserId() != null) {
			userID = sessionDTO.getUserId();
		} else {
			// A null user ID is stored as "anony", so the thread context always gets a user entry.
			userID = "anony";
		}

		threadContext.putUserID(userID);

	}

	/**
	 * 复制Control中的信息，目前只包括RequestID
	 * 
	 * @param control
	 *            Control 调用端传过来的操作信息。
	 */

	protected void populateControl(Control control) {
		PafaThreadContext threadContext = (PafaThreadContext) PafaCoreContexton
				.getInstance().getBean("threadContext");

		String requestID = control.getRequestId();
		threadContext.putRequestID(requestID);

	}

	/**
	 * 当业务逻辑执行完成后，要清零THREADCONTEXT
	 */

	protected void clearThreadContext() {
		// Clearing tolerates a missing threadContext bean, so the finally block in handleRequest
		// does not replace the call's outcome with a lookup failure.
		try {
			PafaThreadContext threadContext = (PafaThreadContext) PafaCoreContexton
					.getInstance().getBean("threadContext");
			threadContext.clear();
		} catch (NoSuchBeanDefinitionException beanEx) {
			// threadContext bean 不存在时忽略此错误。
		}
	}
}
