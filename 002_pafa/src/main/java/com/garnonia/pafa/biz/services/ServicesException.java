/*
 * Unchecked service failure. Only the constructor taking two strings sets an error code, and the
 * others leave getErrorCode null.
 */
package com.garnonia.pafa.biz.services;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * 业务服务异常，可带错误码
 */
public class ServicesException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public ServicesException(String msg) {
		super(msg);
	}

	public ServicesException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ServicesException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
