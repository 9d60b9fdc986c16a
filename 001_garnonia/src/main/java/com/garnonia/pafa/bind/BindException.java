/*
 * Unchecked exception for binding failures, carrying a message and an optional cause up through
 * PafaRuntimeException.
 */
package com.garnonia.pafa.bind;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

public class BindException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	public BindException(String msg) {
		super(msg);
	}

	public BindException(String msg, Throwable th) {
		super(msg, th);
	}
}
