package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when something is attempted that
 * doesn't make sense in any context. Subclasses can be created
 * for application-specific conditions.
 *
 */
@SuppressWarnings("serial")
public class InvalidDataAccessResourceUsageException extends DataAccessException {

	/**
	 * Constructor for InvalidDataAccessResourceUsageException.
	 * @param msg the detail message
	 */
	public InvalidDataAccessResourceUsageException(String msg) {
		// Subclasses such as the type-mismatch and update-semantics exceptions extend this one, so
		// catching it covers them too.
		super(msg);
	}

	/**
	 * Constructor for InvalidDataAccessResourceUsageException.
	 * @param msg the detail message
	 * @param ex the exception thrown by underlying data access API
	 */
	public InvalidDataAccessResourceUsageException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
