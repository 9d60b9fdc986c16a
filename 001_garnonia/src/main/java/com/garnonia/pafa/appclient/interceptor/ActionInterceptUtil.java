/*
 * Sends a service request to an application controller through a list of service interceptors. The
 * controller's handleRequest method is looked up by reflection once, at class load. Each call
 * hands that method, the request and a callback to the interceptor utility. Controller and runtime
 * exceptions are rethrown unchanged, and any other throwable is wrapped in a client exception.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.appclient.AppClientException;

import java.lang.reflect.Method;
import java.util.List;

public class ActionInterceptUtil {
	private static Method m_handleRequest = null;

	static {
		try {
			// If the lookup fails, class initialization fails, so no method of this class can be
			// used.
			m_handleRequest = ApplicationController.class.getMethod("handleRequest",
					new Class[] { ServiceRequest.class });
			
		} catch (Exception e) {
			throw new AppClientException(e.getMessage(), e);
		}
	}

	public static ServiceResponse handleRequest(ServiceRequest request,
			ApplicationController pafac, List<ServiceInterceptor> advices)
			throws ApplicationControllerException {
		try {
			return (ServiceResponse) invoke(m_handleRequest, request, pafac, advices);
		} catch (ApplicationControllerException e) {
			throw (ApplicationControllerException) e;
		} catch (Throwable e) {
			if ((e instanceof RuntimeException))
				throw ((RuntimeException) e);
			throw new AppClientException(e);
		}
	}

	public static Object invoke(Method m, final ServiceRequest request,
			final ApplicationController pafac, List<ServiceInterceptor> advices)
			throws Throwable {
		Object[] args = { request };
		// The reflected method and argument array go to the intercept utility, while the callback
		// calls the controller directly instead of invoking the reflected method.
		return InterceptUtil.intercept(advices, m, args, new InterceptCallback() {
			public Object toDo() throws Throwable {
				return pafac.handleRequest(request);
			}
		});
	}
}
