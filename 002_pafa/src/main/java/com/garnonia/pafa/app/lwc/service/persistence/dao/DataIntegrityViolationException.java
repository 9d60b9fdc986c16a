package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Exception thrown on a data integrity violation,
 * such as a duplicate key.
 *
 */
@SuppressWarnings("serial")
public class DataIntegrityViolationException extends DataAccessException {

	/**
	 * Constructor for DataIntegrityViolationException.
	 * @param msg the detail message
	 */
	public DataIntegrityViolationException(String msg) {
		// Message-only form, for when the violation is found without an exception from the driver.
		super(msg);
	}

	/**
	 * Constructor for DataIntegrityViolationException.
	 * @param msg the detail message
	 * @param ex the exception thrown by underlying data access API
	 */
	public DataIntegrityViolationException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
