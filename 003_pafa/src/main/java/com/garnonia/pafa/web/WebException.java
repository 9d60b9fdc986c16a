/*
 * Unchecked exception of the web layer. Only the two-string constructor stores an error code; with
 * the other two constructors getErrorCode returns null.
 */
package com.garnonia.pafa.web;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * web层异常（非受检），可带错误码
 */
public class WebException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public WebException(String msg) {
		super(msg);
	}

	public WebException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public WebException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
