package com.garnonia.pafa.example;

import com.garnonia.pafa.ac.ServiceMethodMeta;
import com.garnonia.pafa.ac.ServiceMethodRequest;
import com.garnonia.pafa.ac.ServiceMethodResponse;
import com.garnonia.pafa.app.web.servlet.mvc.AbstractController;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * The example's controller on the pafa base, mapped by its bean name and guarded by the session
 * interceptor (web-context.xml): the balance of the session's account, from the facade
 * accountService through the application controller.
 */
public class BalanceController extends AbstractController {

	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ServiceMethodMeta meta = new ServiceMethodMeta();
		// The service is named by bean, method and parameter type names. Types and params must
		// match by index.
		meta.setBeanName("accountService");
		meta.setMethodName("balanceOf");
		meta.setTypes(new String[] {"java.lang.String"});
		// The account stored in the session at sign-in. The session interceptor guards this
		// controller.
		meta.setParams(new Object[] {request.getSession().getAttribute("account")});
		ServiceMethodRequest serviceRequest = new ServiceMethodRequest(new HashMap());
		serviceRequest.setMeta(meta);
		// The call is dispatched through "pafaAC", and its result is the balance returned by
		// balanceOf.
		ServiceMethodResponse serviceResponse = (ServiceMethodResponse) dispatchService(serviceRequest, "pafaAC");
		// The view reads the balance under the key "balance".
		return new ModelAndView("example/transferForm", "balance", serviceResponse.getResult());
	}
}
