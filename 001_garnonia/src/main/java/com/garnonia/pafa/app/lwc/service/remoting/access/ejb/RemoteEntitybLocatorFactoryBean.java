/*
 * Keeps whatever the JNDI lookup base class passes to located and hands it out as a Spring
 * FactoryBean product. getObject returns null until a lookup has run, and subclasses can react to
 * each lookup through afterLocated.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.ejb;

import com.garnonia.pafa.app.lwc.core.naming.AbstractJndiLocator;

import org.springframework.beans.factory.FactoryBean;

public class RemoteEntitybLocatorFactoryBean extends AbstractJndiLocator
	implements FactoryBean<Object> {

	private Object cachedHome;

	protected Object getCachedEjbHome() {
		return this.cachedHome;
	}

	@Override
	protected void located(Object jndiObjectk) {
		this.cachedHome = jndiObjectk;
		// Runs after cachedHome is assigned, so overrides can already read the new object through
		// getCachedEjbHome.
		afterLocated();
	}

	protected void afterLocated() {}

	// Implementation of the FactoryBean interface

	public Object getObject() {
		return this.cachedHome;
	}

	public Class<?> getObjectType() {
		return (this.cachedHome != null ? this.cachedHome.getClass() : null);
	}

	public boolean isSingleton() {
		return false;
	}

}
