package com.garnonia.pafa.framework.servicelocator;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Holds one JNDI context and routes every lookup through fetchContext(), so subclasses can create
 * or replace the context before use.
 */
class ContextHelper {

	// Fields ***********************************************************
	/**
	 * 初始化的上下文句柄
	 */
	private Context _context = null;

	// Constructors *****************************************************
	/**
	 * 构造器
	 * 
	 * @param inContext
	 */
	public ContextHelper(Context inContext) {
		_context = inContext;
	}

	// Methods **********************************************************
	/**
	 * 根据给定的JNDI名字获得对一个目标对象的引用。
	 * 
	 * @param inJNDIName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public Object lookup(String inJNDIName) throws ServiceLocatorException {
		try {
			// Any NamingException, including a missing name, comes back wrapped as
			// ServiceLocatorException.
			return fetchContext().lookup(inJNDIName);
		} catch (NamingException ex) {
			throw new ServiceLocatorException(ex);
		}
	}

	/**
	 * 关闭上下文句柄
	 */
	public void close() {
		try {
			// Close errors are swallowed and the field is not cleared, so a later lookup reuses
			// the closed context.
			if (_context != null)
				_context.close();
		} catch (NamingException ex) {
			// ignore any exception
		}
	}

	/**
	 * 获得上下文句柄，为了方便子类修改，此方法定义为protected的.
	 * 
	 * @return
	 */
	protected Context getContext() {
		return _context;
	}

	/**
	 * 设置给定的上下文句柄。
	 * 
	 * @param inCTX 待设置的上下文句柄
	 */
	protected void setContext(Context inCTX) {
		_context = inCTX;
	}

	/**
	 * 获得一个上下文句柄，此方法为protected的。
	 * 子类可以存在不同的逻辑取得一个上下文句柄。
	 * 
	 * @return
	 * @throws ServiceLocatorException
	 */
	protected Context fetchContext() throws ServiceLocatorException {
		return getContext();
	}
}
