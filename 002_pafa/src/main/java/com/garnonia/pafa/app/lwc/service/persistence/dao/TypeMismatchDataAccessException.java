package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when a result was not of the expected type.
 *
 */
@SuppressWarnings("serial")
public class TypeMismatchDataAccessException extends InvalidDataAccessResourceUsageException {

	/**
	 * Constructor for TypeMismatchDataAccessException.
	 * @param msg the detail message
	 */
	public TypeMismatchDataAccessException(String msg) {
		// Subclass of the resource-usage exception, so handlers for that type also catch this one.
		super(msg);
	}

	/**
	 * Constructor for TypeMismatchDataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by underlying data access API
	 */
	public TypeMismatchDataAccessException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
