/*
 * Creates the JNDI context lazily from stored environment properties. fetchContext builds one
 * through ServiceLocatorUtil.initContext whenever none is held, so a helper whose context was set
 * to null gets a fresh one on the next lookup.
 */
package com.garnonia.pafa.framework.servicelocator;

import java.util.Properties;

import javax.naming.Context;

class LazyContextHelper extends ContextHelper {
	// Fields ***********************************************************
	private Properties _propENV = null;

	// Constructors *****************************************************
	/**
	 * 构造器
	 * 
	 * @param inProp
	 */
	public LazyContextHelper(Properties inProp) {
		// Starting with no context makes the first lookup trigger creation.
		super((Context) null);
		_propENV = inProp;
	}

	// Methods **********************************************************
	/**
	 * 实时查找上下文句柄，如果当前被关闭，则实时重新初始化。
	 * 
	 * @return
	 * @throws ServiceLocatorException
	 */
	protected Context fetchContext() throws ServiceLocatorException {
		if (getContext() == null)
			setContext(ServiceLocatorUtil.initContext(_propENV));
		return super.fetchContext();
	}

	protected Properties getENVProp() {
		return _propENV;
	}

	protected void setENVProp(Properties inProp) {
		this._propENV = inProp;
	}
}
