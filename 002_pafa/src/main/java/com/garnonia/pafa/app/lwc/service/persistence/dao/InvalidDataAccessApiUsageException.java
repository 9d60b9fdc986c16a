package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Exception thrown on incorrect usage of the API, such as
 * failing to "compile" a query object that needed compilation
 * before execution.
 *
 */
@SuppressWarnings("serial")
public class InvalidDataAccessApiUsageException extends DataAccessException {

	/**
	 * Constructor for InvalidDataAccessApiUsageException.
	 * @param msg the detail message
	 */
	public InvalidDataAccessApiUsageException(String msg) {
		// Signals a fault in how the API was called rather than a failure in the resource itself.
		super(msg);
	}

	/**
	 * Constructor for InvalidDataAccessApiUsageException.
	 * @param msg the detail message
	 * @param ex the exception thrown by underlying data access API
	 */
	public InvalidDataAccessApiUsageException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
