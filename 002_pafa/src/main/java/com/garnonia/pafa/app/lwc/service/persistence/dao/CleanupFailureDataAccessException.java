package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when a resource cleanup
 * operation fails.
 *
 */
@SuppressWarnings("serial")
public class CleanupFailureDataAccessException extends DataAccessException {

	/**
	 * Constructor for CleanupFailureDataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public CleanupFailureDataAccessException(String msg, Throwable ex) {
		// Only a constructor with a cause is offered, so this exception always wraps the failure
		// that caused it.
		super(msg, ex);
	}

}
