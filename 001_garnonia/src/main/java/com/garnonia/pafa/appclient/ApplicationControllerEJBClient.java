/*
 * Supplies the remote ApplicationController to the base client by looking up a stateless session
 * bean through JNDI. On the first getProxy call it builds a
 * SmartRemoteStatelessSessionProxyFactoryBean from jndiName and jndiTemplate, initialises it and
 * caches the proxy it yields. Both properties must be set before that call. A proxy given through
 * setPafaAcEjbProxy skips the lookup entirely.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;
import com.garnonia.pafa.app.lwc.service.remoting.access.ejb.SmartRemoteStatelessSessionProxyFactoryBean;

import org.springframework.util.Assert;

/**
 * <p>
 * LWC ApplicationController EJB Client 胶水层
 * 
 * 
 */
public class ApplicationControllerEJBClient extends
		BaseApplicationControllerClient {

	/**
	 * EJB服务JNDI名称
	 */
	private String jndiName;

	/**
	 * JNDI模板
	 */
	private JndiTemplate jndiTemplate;

	/**
	 * EJB 远程代理
	 */
	private ApplicationController pafaAcEjbProxy;

	/**
	 * 锁
	 */
	private Object _lock = new Object();

	/**
	 * Constructor
	 */
	public ApplicationControllerEJBClient() {
		super();
	}

	public ApplicationController getProxy() throws Throwable {
		if (this.pafaAcEjbProxy == null) {
			// Both asserts run before the lock and throw IllegalArgumentException, so a missing
			// property fails on every call until a proxy exists.
			Assert.notNull(this.jndiTemplate, "jndiTemplate is null");
			Assert.notNull(this.jndiName, "jndiName is null");

			synchronized (this._lock) {
				SmartRemoteStatelessSessionProxyFactoryBean factory = new SmartRemoteStatelessSessionProxyFactoryBean();

				factory.setJndiName(this.jndiName);
				factory.setJndiTemplate(this.jndiTemplate);
				factory.setBusinessInterface(ApplicationController.class);

				// afterPropertiesSet must run before getObject so the factory applies its
				// settings. Its exceptions reach the caller through the Throwable clause.
				factory.afterPropertiesSet();

				this.pafaAcEjbProxy = (ApplicationController) factory
						.getObject();
			}
		}
		return this.pafaAcEjbProxy;
	}

	/**
	 * @return the jndiName
	 */
	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	/**
	 * @return the jndiTemplate
	 */
	public JndiTemplate getJndiTemplate() {
		return jndiTemplate;
	}

	public void setJndiTemplate(JndiTemplate jndiTemplate) {
		this.jndiTemplate = jndiTemplate;
	}

	/**
	 * @return the pafaAcEjbProxy
	 */
	public ApplicationController getPafaAcEjbProxy() {
		return pafaAcEjbProxy;
	}

	/**
	 * @param pafaAcEjbProxy
	 *            the pafaAcEjbProxy to set
	 */
	public void setPafaAcEjbProxy(ApplicationController pafaAcEjbProxy) {
		this.pafaAcEjbProxy = pafaAcEjbProxy;
	}

}
