/*
 * Unchecked exception with a message and an optional cause; unlike the action and services
 * exceptions it has no error code.
 */
package com.garnonia.pafa.biz.sao;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * 服务访问异常
 */
public class SAOException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	public SAOException(String msg) {
		super(msg);
	}

	public SAOException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
