/*
 * Builds an authenticated JNDI context on first use. When no context is held, fetchContext adds
 * the user and password to a copy of the base properties and stores the copy as the environment.
 * It then lets the parent create and return the context.
 */
package com.garnonia.pafa.framework.servicelocator;

import java.util.Properties;

import javax.naming.Context;

class LazyAuthorizedContextHelper extends LazyContextHelper {
	// Fields ***********************************************************
	private String _sUser = null;

	private String _sPassword = null;

	private Properties _baseProp = null;

	// Constructors *****************************************************
	/**
	 * 构造器
	 * 
	 * @param inBaseProp 基本
	 *        Properties，该Properties是初始化上下文句柄的参数集。注意，实现中会自动克隆出另外一份新的Properties，不会修改原始的Props。
	 * @param inUser
	 * @param inPassword
	 */
	public LazyAuthorizedContextHelper(Properties inBaseProp, String inUser,
			String inPassword) {
		// The null environment is a placeholder that fetchContext replaces before the parent ever
		// builds a context.
		super((Properties) null);
		_sUser = inUser;
		_sPassword = inPassword;
		_baseProp = inBaseProp;
	}

	// Methods **********************************************************
	/**
	 * 实时正对将要关闭的上下文句柄，重新创建并附上目标用户信息
	 * 
	 * @return
	 * @throws ServiceLocatorException
	 */
	protected Context fetchContext() throws ServiceLocatorException {
		if (getContext() == null) {
			Properties prop = ServiceLocatorUtil.wrapAuthorizedProperties(
					_baseProp, _sUser, _sPassword);
			setENVProp(prop);
		}
		return super.fetchContext();
	}
}
