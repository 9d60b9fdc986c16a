/*
 * Base for service beans: after Spring injects the application context, afterPropertiesSet has
 * AsyncProxyBinder bind async proxies for this bean, and the _throwEx helpers raise
 * ServicesException.
 */
package com.garnonia.pafa.biz.services;

import com.garnonia.pafa.ac.async.AsyncProxyBinder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

	public class BaseServices implements Services,ApplicationContextAware,InitializingBean {

	protected Log logger=LogFactory.getLog(this.getClass());
	
	/**
	 * Carries an error code alongside the message for callers that classify failures.
	 */
	protected void _throwEx(String errorCode,String msg) {
		throw new ServicesException(errorCode,msg);
	}
	
	protected void _throwEx(String msg) {
		throw new ServicesException(msg);
	}
	
	protected void _throwEx(Throwable th) {
		this._throwEx(null,th);
	}
	
	/**
	 * Runtime exceptions are rethrown as they are; otherwise a message-less wrapper is replaced by
	 * its cause, whose message is used when msg is null.
	 */
	protected void _throwEx(String msg,Throwable th) {
		if(th instanceof RuntimeException){
			throw  (RuntimeException)th;
		}
		if(th.getMessage()==null&&th.getCause()!=null){th=th.getCause();}
		if(msg==null){
			msg=th.getMessage();
		}
		throw  new ServicesException(msg,th);
	}
		
	private ApplicationContext context;
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context=context;
	}
	
	public void afterPropertiesSet() throws Exception {
		AsyncProxyBinder apBinder=new AsyncProxyBinder(this,context);
		apBinder.bindProxys();		
	}	
}
