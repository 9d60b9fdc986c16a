package com.garnonia.pafa.core.service;

/**
 * Same contract as the interface of the same name in the core exceptions package; the two types
 * are not interchangeable.
 */
public interface IExceptionHandler {

	/**
	 * 异常处理
	 * @param e
	 * @return
	 */
	public Object handleException(Exception e);
}
