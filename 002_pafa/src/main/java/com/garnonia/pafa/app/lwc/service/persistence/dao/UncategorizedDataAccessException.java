package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Normal superclass when we can't distinguish anything more specific than
 * "something went wrong with the underlying resource": for example, an SQLException
 * from JDBC we can't pinpoint more precisely.
 *
 */
@SuppressWarnings("serial")
public abstract class UncategorizedDataAccessException extends DataAccessException {

	/**
	 * Constructor for UncategorizedDataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public UncategorizedDataAccessException(String msg, Throwable ex) {
		// Abstract catch-all; a concrete subclass must be thrown, always with the underlying cause
		// attached.
		super(msg, ex);
	}

}
