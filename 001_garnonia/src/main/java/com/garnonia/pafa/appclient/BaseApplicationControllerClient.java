/*
 * Routes handleRequest calls to the remote ApplicationController that a subclass supplies through
 * getProxy. Calls run through any action interceptors registered for this bean's AC name and the
 * requested service ID. Spring sets the AC name once, through setBeanName. handleRequest flattens
 * failures: ApplicationControllerException and runtime exceptions pass through, a RemoteException
 * is unwrapped to its cause, and other errors become AppClientException.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.appclient.interceptor.ActionInterceptor;
import com.garnonia.pafa.appclient.interceptor.InterceptCallback;
import com.garnonia.pafa.appclient.interceptor.InterceptUtil;
import com.garnonia.pafa.appclient.interceptor.ServiceInvokeInterceptDriven;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.List;

import org.springframework.beans.factory.BeanNameAware;

/**
 * <p>
 * BaseApplicationControllerClient
 * </p>
 * 
 * 
 */
public abstract class BaseApplicationControllerClient implements
		ApplicationControllerClient, BeanNameAware {

	/**
	 * ApplicationController.class.getMethod("handleRequest",ServiceRequest.
	 * class)
	 */
	private static Method m_handleRequest = null;

	static {
		// The reflected handleRequest Method is looked up once per class so that interceptors
		// receive a Method object. A failure here becomes an ExceptionInInitializerError and the
		// class cannot be used.
		try {
			m_handleRequest = ApplicationController.class.getMethod(
					"handleRequest", ServiceRequest.class);
		} catch (Exception ex) {
			throw new AppClientException(ex.getMessage(), ex);
		}
	}

	/**
	 * ac名称
	 */
	private String acName;

	/**
	 * 是否为Pafa3发布的服务
	 */
	private boolean isPafa3Service;

	/**
	 * <p>
	 * handleRequest
	 * </p>
	 * 
	 * @param serviceRequest
	 * @return
	 * @throws ApplicationControllerException
	 * @see com.garnonia.pafa.app.biz.ac.ApplicationController#handleRequest(com.garnonia.pafa.app.dto.ServiceRequest)
	 */
	public ServiceResponse handleRequest(ServiceRequest serviceRequest)
			throws ApplicationControllerException {
		try {
			return (ServiceResponse) this.invoke(
					BaseApplicationControllerClient.m_handleRequest,
					serviceRequest);
		} catch (ApplicationControllerException ex1) {
			throw ex1;
		} catch (Throwable th) {
			// Trace: a RemoteException caused by IllegalStateException rethrows that
			// IllegalStateException. A RemoteException caused by a checked exception unwraps that
			// cause, then unwraps once more if it has its own cause, before wrapping the result in
			// AppClientException.
			Throwable ex = th;
			if (ex instanceof RemoteException) {
				if (ex.getCause() != null) {
					ex = ex.getCause();
				}
			}
			if (ex instanceof RuntimeException) {
				RuntimeException tex = (RuntimeException) ex;
				throw tex;
			}

			if (ex.getCause() != null) {
				ex = ex.getCause();
			}
			throw new AppClientException(ex.getMessage(), ex);
		}
	}

	/**
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param m
	 * @param request
	 * @return
	 * @throws Throwable
	 */
	public Object invoke(Method m, final ServiceRequest request)
			throws Throwable {
		// A null advice list means the proxy is called directly. Any non-null list, even an empty
		// one, goes through InterceptUtil with a callback that makes the same proxy call.
		List<ActionInterceptor> advices = ServiceInvokeInterceptDriven
				.getActionAdvices(this.acName, request.getRequestedServiceID());
		if (advices == null) {
			return this.getProxy().handleRequest(request);
		}

		Object[] args = { request };
		return InterceptUtil.intercept(advices, m, args,
				new InterceptCallback() {
					public Object toDo() throws Throwable {
						return BaseApplicationControllerClient.this.getProxy()
								.handleRequest(request);
					}
				});
	}

	/**
	 * 返回指定的ac名称
	 * 
	 * @return ac名称
	 */
	public final String getAcName() {
		return this.acName;
	}

	/**
	 * 获取需要远程调用的服务对象
	 * 
	 * @return 对象
	 * @throws Throwable
	 */
	public abstract ApplicationController getProxy() throws Throwable;

	public final void setBeanName(String acName) {
		// Only the first name is kept, so a later call leaves the AC name unchanged.
		if (this.acName == null) {
			this.acName = acName;
		}
	}

	public boolean isPafa3Service() {
		return isPafa3Service;
	}

	public void setPafa3Service(boolean isPafa3Service) {
		this.isPafa3Service = isPafa3Service;
	}

}
