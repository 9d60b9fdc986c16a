package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Root of the data access exceptions. It is unchecked and extends Spring's, so the exceptions
 * the template translates and the ones thrown here are caught alike.
 *
 */
@SuppressWarnings("serial")
public abstract class DataAccessException extends
		org.springframework.dao.DataAccessException {

	/**
	 * Constructor for DataAccessException.
	 * @param msg the detail message
	 */
	public DataAccessException(String msg) {
		super(msg);
	}

	/**
	 * Constructor for DataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public DataAccessException(String msg, Throwable ex) {
		// The cause is kept, and Spring's getRootCause and getMostSpecificCause read it.
		super(msg, ex);
	}

}
