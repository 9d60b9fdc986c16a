/*
 * Unchecked action failure. The constructor taking two strings stores an error code, and the other
 * constructors leave getErrorCode null.
 */
package com.garnonia.pafa.biz.action;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * Action执行异常，可带错误码
 */
public class ActionException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public ActionException(String msg) {
		super(msg);
	}

	public ActionException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ActionException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
