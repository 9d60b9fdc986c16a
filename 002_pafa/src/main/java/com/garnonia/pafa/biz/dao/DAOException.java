package com.garnonia.pafa.biz.dao;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * Unchecked error of a DAO, for example a row count that does not match the asserted one.
 */
public class DAOException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public DAOException(String msg) {
		super(msg);
	}

	/**
	 * The code comes first and the message second. The one-argument constructor leaves the code
	 * null.
	 */
	public DAOException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public DAOException(String msg, Throwable th) {
		super(msg, th);
	}

	public String getErrorCode() {
		return errorCode;
	}
}
