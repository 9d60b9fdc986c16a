/*
 * Failure type for start-up and tear-down. PafaInitializer wraps class-loading, validation, module
 * and destroy errors in it, adding the failing handler or class name to the message.
 */
package com.garnonia.pafa.init;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * 初始化异常
 */
public class InitializingException extends PafaException
{
	public InitializingException()
	{
		super();
	}
	public InitializingException(String sMessage)
	{
		super(sMessage);
	}
	public InitializingException(String sMessage,Throwable th)
	{
		super(sMessage,th);
	}
	public InitializingException(Throwable th)
	{
		super(th);
	}
}
