package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when a database update is canceled
 * due to a deadlock with another update.
 *
 */
@SuppressWarnings("serial")
public class DeadlockLoserDataAccessException extends DataAccessException {

	/**
	 * Constructor for DeadlockLoserDataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public DeadlockLoserDataAccessException(String msg, Throwable ex) {
		// Always built with a cause, which keeps the driver's deadlock error available for
		// inspection.
		super(msg, ex);
	}

}
