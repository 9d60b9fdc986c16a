/*
 * Unchecked exception raised by the asynchronous invocation code for configuration, lookup and JMS
 * failures, optionally wrapping the underlying cause.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * 异步调用异常
 * 
 */
public class AsyncInvokeException extends PafaRuntimeException {
	private static final long serialVersionUID = 1L;

	public AsyncInvokeException(String msg) {
		super(msg);
	}

	public AsyncInvokeException(String msg, Throwable th) {
		super(msg, th);
	}
}
