package com.garnonia.pafa.app.lwc.service.persistence.dao;

/**
 * Data access exception thrown when something is even more serious than a
 * lock failure: for example, if an update affected the wrong number of rows.
 * This indicates that something unexpectedly went wrong at the database level
 * and that there was probably a programming error rather than the reason
 * for the failure being a locking failure.
 *
 */
@SuppressWarnings("serial")
public abstract class IncorrectUpdateSemanticsDataAccessException extends InvalidDataAccessResourceUsageException {

	/**
	 * Constructor for IncorrectUpdateSemanticsDataAccessException.
	 * @param msg the detail message
	 */
	public IncorrectUpdateSemanticsDataAccessException(String msg) {
		// Abstract type: concrete subclasses must also report whether the data was changed.
		super(msg);
	}

	/**
	 * Constructor for IncorrectUpdateSemanticsDataAccessException.
	 * @param msg the detail message
	 * @param ex the exception thrown by the underlying data access API
	 */
	public IncorrectUpdateSemanticsDataAccessException(String msg, Throwable ex) {
		super(msg, ex);
	}

	/**
	 * Did the data actually get updated, or had it been left unchanged?
	 * <p>"Update" in this method name refers to the database resource
	 * update operation, not an ORM save or update.
	 */
	public abstract boolean getDataWasUpdated();

}
