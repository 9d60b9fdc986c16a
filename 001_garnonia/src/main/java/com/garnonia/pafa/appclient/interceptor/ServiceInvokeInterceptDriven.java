/*
 * Keeps the global interceptor registry in three maps, keyed by ESB URL, by EJB interface name,
 * and by client name joined to action name. Each key maps to its interceptors in registration
 * order. Interceptors register through the static registerInterceptor as they initialize, and
 * lookups return null rather than an empty list. A static initial instance collects early
 * registrations; when the Spring bean initializes, it copies them and becomes the instance, so
 * later registrations and lookups go to it.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class ServiceInvokeInterceptDriven implements InitializingBean {

	private Map<String, List<EJBInterceptor>> ejbAdvices = new HashMap<String, List<EJBInterceptor>>(
			16);

	private Map<String, List<ESBInterceptor>> esbAdvices = new HashMap<String, List<ESBInterceptor>>(
			16);
	
	private Map<String, List<ActionInterceptor>> actionAdvices = new HashMap<String, List<ActionInterceptor>>(
			16);

	/**
	 * Interceptors registered before the Spring bean initializes are held by this initial
	 * instance; the bean takes them over when it replaces it.
	 */
	private static ServiceInvokeInterceptDriven instance = new ServiceInvokeInterceptDriven();

	/**
	 * Returns the registry's own list, not a copy, so changes made by the caller change the
	 * registry. It returns null when the URL is unknown or its list is empty.
	 */
	public static List<ESBInterceptor> getESBInterceptors(String servicesURL) {
		if (instance == null)
			return null;
		List<ESBInterceptor> datas = instance.esbAdvices.get(servicesURL);
		if (datas == null || datas.size() == 0) {
			return null;
		} else {
			return datas;
		}
	}

	public static List<EJBInterceptor> getEJBAdvices(String ejbInterface) {
		if (instance == null)
			return null;
		List<EJBInterceptor> datas = instance.ejbAdvices.get(ejbInterface);
		if (datas == null || datas.size() == 0) {
			return null;
		} else {
			return datas;
		}
	}
	/**
	 * The key is a plain concatenation with no separator. For example, client "ab" with action "c"
	 * and client "a" with action "bc" both give the key "abc".
	 */
	public static List<ActionInterceptor> getActionAdvices(String acBeanName,String actionName) {
		if (instance == null)
			return null;
		List<ActionInterceptor> datas = instance.actionAdvices.get(acBeanName+actionName);
		if (datas == null || datas.size() == 0) {
			return null;
		} else {
			return datas;
		}
	}

	/**
	 * Ignores a null object and otherwise delegates to whichever instance is current.
	 */
	public static void registerInterceptor(Object obj) {
		if (instance == null || obj == null)
			return;
		instance._registerInterceptor(obj);
	}

	/**
	 * Synchronized on the current instance, so registrations to the same instance run one at a
	 * time.
	 */
	private synchronized void _registerInterceptor(Object obj) {
		if (!(obj instanceof ServiceInterceptor))
			throw new PafaRuntimeException("Bean[" + obj.getClass().getName()
					+ "] not instanceof["+ServiceInterceptor.class.getName()+"]");
		ServiceInterceptor si = ((ServiceInterceptor) obj);
		// A null mode is rejected here, before the equals checks below would dereference it.
		if(si.getInterceptMode() == null){
			_throwEx("Interceptor[" + obj.getClass().getName()
					+ "] not setter InterceptMode.");
		}
		// Validation only: an accepted mode falls through and any other mode is rejected.
		if(si.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_AFTER)
				||si.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_MOCK)
				||si.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_BEFORE)
				||si.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_CLOSED)){
			;
		}else{
			_throwEx("Interceptor[" + obj.getClass().getName()
					+ "] InterceptMode=["+si.getInterceptMode()+"] error,not in[closed,before,after,mock,record].");
		}
		// Closed interceptors pass validation but are left out of every map, so no lookup returns
		// them.
		if (obj instanceof ESBInterceptor) {
			ESBInterceptor i = (ESBInterceptor) obj;
			if(!i.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_CLOSED)){
				if (i.getTargertServicesURL() == null) {
					_throwEx("Not setter [targertServicesURL]");
				}
				List<ESBInterceptor> iis = this.esbAdvices.get(i
						.getTargertServicesURL());
				if (iis == null) {
					iis = new ArrayList<ESBInterceptor>(4);
					this.esbAdvices.put(i.getTargertServicesURL(), iis);
				}
				iis.add(i);
			}
		}
		// An object that is both an ESB and an action interceptor goes into both maps. Because of
		// the else if, an action interceptor is never also filed as an EJB interceptor.
		if (obj instanceof ActionInterceptor)  {
			ActionInterceptor i = (ActionInterceptor) obj;
			if(!i.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_CLOSED)){
				if (i.getPafaAcClient() == null) {
					_throwEx("Not setter [pafaAcClient]");
				}
				if (i.getActionName() == null) {
					_throwEx("Not setter [actionName]");
				}
				List<ActionInterceptor> iis = this.actionAdvices.get(i
						.getPafaAcClient()+i.getActionName());
				if (iis == null) {
					iis = new ArrayList<ActionInterceptor>(4);
					this.actionAdvices.put(i.getPafaAcClient()+i.getActionName(), iis);
				}
				iis.add(i);
			}
		} else if (obj instanceof EJBInterceptor) {
			EJBInterceptor i = (EJBInterceptor) obj;
			if(!i.getInterceptMode().equals(ServiceInterceptor.INTERCEPT_MODE_CLOSED)){
				if (i.getTargertEJBInterface() == null) {
					_throwEx("Not setter [targertEJBInterface]");
				}
				// Keyed by the interface's fully qualified name, the same string that
				// AbstractEJBInterceptor reports as its service name.
				List<EJBInterceptor> iis = this.ejbAdvices.get(i
						.getTargertEJBInterface().getName());
				if (iis == null) {
					iis = new ArrayList<EJBInterceptor>(4);
					this.ejbAdvices.put(i.getTargertEJBInterface().getName(), iis);
				}
				iis.add(i);
			}
		}
	}

	private void _throwEx(String msg) {
		throw new PafaRuntimeException(msg);
	}

	/**
	 * Makes this bean the global registry used by the static methods, with the interceptors
	 * registered so far.
	 */
	public void afterPropertiesSet() throws Exception {
		// putAll copies the map entries, so both instances share the same list objects. The swap
		// of instance comes last, so interceptors registered so far carry over to this bean.
		ejbAdvices.putAll(instance.ejbAdvices);
		esbAdvices.putAll(instance.esbAdvices);
		actionAdvices.putAll(instance.actionAdvices);
		instance = this;
	}

}
