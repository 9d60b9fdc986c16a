/*
 * Calls a method on a Spring bean by reflection, using the bean name, interface name, method name,
 * parameter type names and arguments carried in a request's meta. handleRequest loads the
 * interface class, gets the bean by name and that interface from the application context, finds
 * the method on the interface, invokes it, and wraps the return value in a ServiceMethodResponse.
 * The application context must be injected through setApplicationContext before the first request.
 * The JSON serializer is created lazily from that context and is used only for logging. Failures
 * are logged with elapsed time and params, then rethrown.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.utils.JsonSerialization;
import com.garnonia.pafa.utils.JsonSerializationFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ClassUtils;

public class BeanMethodDispatcher implements AppDispatcher, ApplicationContextAware {
	
	private Log log = LogFactory.getLog(this.getClass());
	private ApplicationContext applicationContext;
	private JsonSerialization jsonSerialization;
	

	/**
	 * Created from the application context on the first call and reused after that, so it fails
	 * the same way getApplicationContext does if no context was set.
	 */
	protected JsonSerialization getJsonSerialization()
			throws ApplicationControllerException {
		if (jsonSerialization == null) {
			jsonSerialization = JsonSerializationFactory
					.getInstance(getApplicationContext());
		}
		return jsonSerialization;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * Throws instead of returning null, so every lookup fails with a clear message when the
	 * context was never injected.
	 */
	protected ApplicationContext getApplicationContext()
			throws ApplicationControllerException {
		if (applicationContext == null) {
			throw new ApplicationControllerException(
					"Not setter ApplicationContext or ApplicationContext initialized fail.");
		}
		return applicationContext;
	}
	
	@Override
	public ServiceResponse handleRequest(ServiceRequest sr)
			throws ApplicationControllerException {
		// This cast and the meta check run before the try block, so their failures skip the error
		// logging below.
		ServiceMethodRequest request = (ServiceMethodRequest) sr;
		long t1 = System.currentTimeMillis();
		ServiceMethodMeta meta = request.getMeta();
		if (meta == null) {
			throw new ApplicationControllerException(
					"Not setter meta,request.getMeta() is null.");
		}
		if (log.isInfoEnabled()) {
			log.info("Invoking Method<" + meta.getBeanName() + "."
					+ meta.getMethodName() + ">...");
		}

		Object result = null;
		try {
			// The interface class is loaded first because the bean lookup and the per-interface
			// logger both need it; getMethod loads it again.
			Class<?> interfaceClazz = getInterfaceClass(meta);
			Object bean = getBean(meta, interfaceClazz);
			Log beanLog = getBeanLog(meta, interfaceClazz);
			
			Method method = getMethod(bean, meta);
				
			// Params are serialized only when debug is on for both the interface's logger and this
			// dispatcher's logger.
			if (beanLog.isDebugEnabled()) {
				if (log.isDebugEnabled()) {
					log.debug(paramsToString(meta));
				}
			}

			result = dispatch(bean, method,meta);
			ServiceMethodResponse response = new ServiceMethodResponse();
			response.setResult(result);
			
			// The same double debug check controls whether the result is logged as JSON; otherwise
			// an info line such as "#12ms# Invoked Method<userService.find> completed." is
			// written.
			if (beanLog.isDebugEnabled() && log.isDebugEnabled()) {
				log.debug("#"+ (System.currentTimeMillis() - t1) + "ms# Invoked Method<" + meta.getBeanName() + "."
						+ meta.getMethodName() + "> result="
						+ ((result==null)?"null":getJsonSerialization().toJSONString(result)) + ".");
			} else {
				log.info("#"+ (System.currentTimeMillis() - t1) + "ms# Invoked Method<" + meta.getBeanName() + "."
						+ meta.getMethodName() + "> completed.");
			}
			
			return response;
		} catch (Throwable e) {
			if (log.isErrorEnabled()) {
				log.error("#" +(System.currentTimeMillis() - t1)+ "ms# Invoked Method<" + meta.getBeanName() + "."
						+ meta.getMethodName() + ">error,"
						+ "params="+paramsToString(meta));
				Throwable logEx=null;
				// An ApplicationControllerException with a cause is unwrapped for logging, so the
				// stack trace shows the underlying failure, such as the bean method's own
				// exception wrapped in dispatch.
				if (e instanceof ApplicationControllerException&&e.getCause()!=null) {
					logEx=e.getCause();
				} else {
					logEx=e;
				}
				log.error(logEx.getMessage(), logEx);
			}
			// Runtime exceptions and ApplicationControllerException pass through unchanged; any
			// other Throwable, including an Error, is wrapped in a new
			// ApplicationControllerException.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			if (e instanceof ApplicationControllerException) {
				throw (ApplicationControllerException) e;
			}
			throw new ApplicationControllerException(e);
		}
	}

	/**
	 * Builds text such as params=<"a",null,3>. from the JSON form of each argument, falling back
	 * to toString when serialization throws; a null params array gives params=<>.
	 */
	protected StringBuilder paramsToString(ServiceMethodMeta meta) throws ApplicationControllerException {
		StringBuilder sb=new StringBuilder();
		JsonSerialization js=this.getJsonSerialization();
		sb.append("params=<");
		if (meta.getParams()!=null) {
			for (int i=0;i<meta.getParams().length;i++) {
				if (i!=0) {
					sb.append(",");
				}
				Object param=meta.getParams()[i];
				if (param==null) {
					sb.append("null");
				} else {
					try {
						sb.append(js.toJSONString(param));
					} catch (Throwable th) {
						sb.append(param);
					}
				}
			}
		}
		sb.append(">.");
		return sb;
	}

	/**
	 * Naming the logger after the service interface lets debug output be switched on per
	 * interface.
	 */
	protected Log getBeanLog(ServiceMethodMeta meta, Class<?> interfaceClazz) {
		return LogFactory.getLog(interfaceClazz);
	}

	protected Object getBean(ServiceMethodMeta meta, Class<?> interfaceClazz)
			throws ApplicationControllerException {
		String beanName = meta.getBeanName();
		if (beanName == null) {
			throw new ApplicationControllerException("beanName is null");
		}
		if (meta.getInterfaceName() == null) {
			throw new ApplicationControllerException("InterfaceName is null");
		}
		Object bean = null;
		try {
			// Spring throws a BeansException both when no bean has this name and when the bean
			// does not match the interface type; both cases give the same message, and the
			// original exception is dropped.
			bean = getApplicationContext().getBean(beanName, interfaceClazz);
		} catch (BeansException ex) {
			throw new ApplicationControllerException("Not found Bean<"
					+ meta.getBeanName() + "> for interface:"
					+ meta.getInterfaceName());
		}
		return bean;
	}

	protected Class<?> getInterfaceClass(ServiceMethodMeta meta)
			throws ApplicationControllerException {
		Class<?> intf = null;
		try {
			// Any failure to load the class, such as a missing class or a null interface name, is
			// wrapped in ApplicationControllerException.
			intf = ClassUtils.forName(meta.getInterfaceName(),
					ClassUtils.getDefaultClassLoader());
		} catch (Throwable e) {
			throw new ApplicationControllerException(e);
		}
		return intf;
	}

	protected Object dispatch(Object bean, Method m, ServiceMethodMeta meta) throws ApplicationControllerException {
		Object result = null;
		try {
			// A null params array is treated as no arguments; a wrong count or wrong argument
			// types raise IllegalArgumentException.
			result = m.invoke(bean,meta.getParams());
		} catch (IllegalArgumentException e) {
			throw new ApplicationControllerException(e);
		} catch (IllegalAccessException e) {
			throw new ApplicationControllerException("method<"
					+ meta.getMethodName()
					+ "> not be public or not defined in interface."
					+ e.getMessage());
		} catch (InvocationTargetException e) {
			// Unwrapping makes the bean method's own exception the cause, which handleRequest
			// later logs.
			throw new ApplicationControllerException(
					(Throwable) e.getCause());
		}
		return result;
	}

	protected Method getMethod(Object bean, ServiceMethodMeta meta)
			throws ApplicationControllerException {
		String methodName = meta.getMethodName();
		if (methodName == null) {
			throw new ApplicationControllerException(
					"Request method name is null");
		}
		
		Method m = null;
			// Null type names give a null array, which Class.getMethod treats as no parameters, so
			// a method that takes arguments is found only when its types are sent.
			Class<?>[] paramsTypes=getTypes(meta.getTypes(),meta);
			try {
				// The lookup is on the interface, not on the bean's class, so only public methods
				// declared on or inherited by the interface can be called.
				m = getInterfaceClass(meta).getMethod(methodName,paramsTypes);
			} catch (Exception e) {
				throw new ApplicationControllerException("method<"
						+ methodName
						+ "> not be public or not defined in interface:"+e.getMessage());
			}
		return m;
	}

	/**
	 * Each name is resolved with ClassUtils, which also accepts primitive names such as "int"; a
	 * failure at index 1 reports text such as param<1> typeName<Foo>error:...
	 */
	private Class<?>[] getTypes(String[] typesString,ServiceMethodMeta meta) throws ApplicationControllerException {
		if (typesString == null) {
			return null;
		}
		Class<?>[] types = new Class<?>[typesString.length];
		for (int i = 0; i < types.length; i++) {
			try {
				types[i]=ClassUtils.forName(typesString[i],ClassUtils.getDefaultClassLoader());
			} catch (Exception e) {
				throw new ApplicationControllerException("param<"+i+"> typeName<"+typesString[i]+">error:"+e.getMessage());
			} catch (LinkageError e) {
				throw new ApplicationControllerException("param<"+i+"> typeName<"+typesString[i]+">error:"+e.getMessage());
			}
		}
		return types;
	}
}
