package com.garnonia.pafa.framework.servicelocator;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * ServiceLocator BSS 类
 */
public class ServiceLocatorException extends PafaException {

	/**
	 * @param e
	 */
	public ServiceLocatorException(Exception e) {
		super(e);
	}

	/**
	 * @param code
	 * @param msg
	 */
	public ServiceLocatorException(int code, String msg) {
		super(code,msg);
	}

	/**
	 * @param code
	 * @param msg
	 * @param e
	 */
	public ServiceLocatorException(int code, String msg, Throwable e) {
		super(code,msg,e);
	}

	/**
	 * @param msg
	 */
	public ServiceLocatorException(String msg) {
		super(msg);
	}

	/**
	 * @param msg
	 * @param e
	 */
	public ServiceLocatorException(String msg, Throwable e) {
		super(msg, e);
	}

}
