/*
 * Base for service-access beans: after Spring injects the application context, afterPropertiesSet
 * runs the action, ESB and EJB client binders over this bean, and the _throwEx helpers raise
 * SAOException. The context is read only in afterPropertiesSet, so setApplicationContext must run
 * first, as Spring's lifecycle ensures.
 */
package com.garnonia.pafa.biz.sao;

import com.garnonia.pafa.appclient.annotation.ActionClientBinder;
import com.garnonia.pafa.appclient.annotation.EJBClientBinder;
import com.garnonia.pafa.appclient.annotation.EsbClientBinder;
import com.garnonia.pafa.appclient.annotation.ProtocolType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

	public class BaseSAO implements SAO,ApplicationContextAware,InitializingBean {
	
	protected Log logger=LogFactory.getLog(this.getClass());
	
	protected void _throwEx(String msg) {
		throw new SAOException(msg);
	}
	
	protected void _throwEx(Throwable th) {
		this._throwEx(null,th);
	}
	
	/**
	 * Runtime exceptions pass through unchanged; otherwise a message-less wrapper is swapped for
	 * its cause, whose message fills a null msg. Example: an InvocationTargetException wrapping
	 * IOException("disk") yields SAOException("disk", that IOException).
	 */
	protected void _throwEx(String msg,Throwable th) {
		if(th instanceof RuntimeException){
			throw  (RuntimeException)th;
		}
		if(th.getMessage()==null&&th.getCause()!=null){th=th.getCause();}
		if(msg==null){
			msg=th.getMessage();
		}
		throw  new SAOException(msg,th);
	}
	
	private ApplicationContext context;
	
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context=context;
	}
	
	
	public Log getLogger() {
		return logger;
	}
	public void setLogger(Log logger) {
		this.logger = logger;
	}

	/**
	 * Action and ESB clients default to the Map protocol; EJB clients get no default.
	 */
	public void afterPropertiesSet() throws Exception {
		@SuppressWarnings("deprecation")
		ActionClientBinder acBinder = new ActionClientBinder(this, context);
		acBinder.setDefaultProtocolType(ProtocolType.Map);
		acBinder.bindActionClients();
		@SuppressWarnings("deprecation")
		EsbClientBinder esbBinder=new EsbClientBinder(this,context);
		esbBinder.setDefaultProtocolType(ProtocolType.Map);
		esbBinder.bindEsbClients();
		@SuppressWarnings("deprecation")
		EJBClientBinder ejbBinder=new EJBClientBinder(this,context);
		ejbBinder.bindEJBClients();
	}
	
}
