/*
 * Common base of the interceptors. Initialization reads the mode from an InterceptMode annotation,
 * resolving placeholders through Spring, then registers the bean with
 * ServiceInvokeInterceptDriven. before and afterReturning call the intercepted method reflectively
 * on the interceptor itself, so a subclass implements the service's methods and a non-null result
 * becomes the call's return value. Subclass code reaches the current call through the thread-bound
 * context.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.appclient.AppClientException;
import com.garnonia.pafa.testing.MockTools;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class BaseServiceInterceptor extends MockTools implements
		InitializingBean, ServiceInterceptor, ApplicationContextAware {

	protected Log logger = LogFactory.getLog(this.getClass());
	
	protected ApplicationContext context;

	/**
	 * One of closed, before, after or mock; registration rejects any other value, including null.
	 */
	private String interceptMode;

	
	public String getInterceptMode() {
		return interceptMode;
	}

	public void setInterceptMode(String interceptMode) {
		this.interceptMode = interceptMode;
	}
	
	/**
	 * Fails outside an intercepted call, because a context is bound to the thread only while
	 * interception runs.
	 */
	public ServiceInterceptContext getIntercepteContext(){
		ServiceInterceptContext ctx = ServiceInterceptContext.getCtx();
		if(ctx == null){
			throw new AppClientException("ServiceInterceptContext is null") ;
		}
		return ctx;
	}
	
	/**
	 * Resolves ${...} placeholders through the bean factory when one is available; otherwise the
	 * text is returned unchanged.
	 */
	private Object resolveDefaultValue(String value) {
		if (context != null) {
			AutowireCapableBeanFactory autowireCapableBeanFactory = context
					.getAutowireCapableBeanFactory();
			if (autowireCapableBeanFactory instanceof ConfigurableBeanFactory) {
				ConfigurableBeanFactory cbf = (ConfigurableBeanFactory) autowireCapableBeanFactory;
				return cbf.resolveEmbeddedValue(value);
			}
		}
		return value;
	}

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context = context;
	}

	public ApplicationContext getContext() {
		return context;
	}

	/**
	 * 在本拦截器上调用被拦截的方法，并在上下文中设置返回值
	 */
	public final void before(final ServiceInterceptContext ctx) throws Exception{
		// This object must be an instance of the method's declaring type, so the subclass must
		// implement the intercepted interface. A null result leaves any earlier return value in
		// place.
		Object ret = ctx.getMethod().invoke(this, ctx.getArgs());
		if(ret != null && ctx != null){
			ctx.setRetValue(ret);
		}
	}
	
	public final void afterReturning(ServiceInterceptContext ctx)
			throws Exception {
		Object ret = ctx.getMethod().invoke(this, ctx.getArgs());
		if(ret != null && ctx != null){
			ctx.setRetValue(ret);
		}
	}

	/**
	 * The annotation mode overrides the setter. Registration comes last so that the registry
	 * checks the final mode and names.
	 */
	public void afterPropertiesSet() throws Exception {
		InterceptMode im = this.getClass()
				.getAnnotation(InterceptMode.class);
		if (im != null) {
			String temp = (String) resolveDefaultValue(im.value());
			setInterceptMode(temp);
		}
		ServiceInvokeInterceptDriven.registerInterceptor(this);
	}

	public Log getLogger() {
		return logger;
	}
	public abstract String getServiceName(ServiceInterceptContext ctx);

	public abstract String getMethodName(ServiceInterceptContext ctx);
	
	/**
	 * 当执行模式为after的时候，获取前序拦截器所设置的返回值
	 */
	protected Object getReturnValue(){
		if(INTERCEPT_MODE_AFTER.equals(interceptMode)){
			return getIntercepteContext().getRetValue();
		}else{
			throw new AppClientException("INTERCEPT_MODE="+interceptMode+" can't invoke the method.");
		}
	}
	
	
	/**
	 * 设置Mock返回值
	 */
	
	protected Object resolveReturnValue(String key,MockResultCallback... mrs){
		// Each callback whose key equals the given key, or whose key is null, overwrites ret, so
		// the last match wins. For example, callbacks (null,a) then ("k",b) give b for key "k" and
		// a for key "x". A null mock result counts as not found.
		ServiceInterceptContext ctx = getIntercepteContext();
		if(INTERCEPT_MODE_MOCK.equals(interceptMode)){
			Object ret = null;
			if(mrs != null){
				for(MockResultCallback mr : mrs){
					if(mr != null){
						if(mr.forKey() != null && mr.forKey().equals(key)){
							ret = mr.mock();
						}else if(mr.forKey() == null){
							ret = mr.mock();
						}
					}
				}
			}
	
			if(ret != null){
				ctx.setRetValue(ret);
				return ret;
			}else{
				throw new AppClientException("Not found mock object "+(key==null?"":"for key["+key+"]"));
			}
		}else{
			throw new AppClientException("INTERCEPT_MODE="+interceptMode+" can't invoke the method.");
		} 
	}

}
