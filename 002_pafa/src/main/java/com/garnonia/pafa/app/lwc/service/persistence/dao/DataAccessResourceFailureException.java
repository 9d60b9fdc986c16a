package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when we couldn't even connect to a
 * resource.
 *
 */
@SuppressWarnings("serial")
public class DataAccessResourceFailureException extends DataAccessException {

	/**
	 * Constructor for DataAccessResourceFailureException.
	 * @param msg the detail message
	 */
	public DataAccessResourceFailureException(String msg) {
		// Message-only form for a connection failure that has no underlying exception to wrap.
		super(msg);
	}

	/**
	 * Constructor for DataAccessResourceFailureException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public DataAccessResourceFailureException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
