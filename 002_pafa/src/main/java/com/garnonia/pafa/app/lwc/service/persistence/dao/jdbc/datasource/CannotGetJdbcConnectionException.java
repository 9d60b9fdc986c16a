package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.datasource;

import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessResourceFailureException;

import java.sql.SQLException;

import javax.naming.NamingException;

/**
 * Fatal exception thrown when we can't connect to an RDBMS using JDBC.
 *
 */
@SuppressWarnings("serial")
public class CannotGetJdbcConnectionException extends
		DataAccessResourceFailureException {
	
	/**
	 * Creates a new instance of the <code>CannotGetJdbcConnectionException</code> class.
	 * @param msg message
	 * @param ex original exception
	 */
	public CannotGetJdbcConnectionException(String msg, SQLException ex) {
		// Keeps the driver's SQLException as the cause.
		super(msg, ex);
	}
	
	/**
	 * Creates a new instance of the <code>CannotGetJdbcConnectionException</code> class.
	 * @param msg message
	 * @param ex original exception
	 */
	public CannotGetJdbcConnectionException(String msg, ClassNotFoundException ex) {
		// Used when the driver class cannot be loaded.
		super(msg, ex);
	}
	
	/**
	 * Creates a new instance of the <code>CannotGetJdbcConnectionException</code> class.
	 * @param msg message
	 * @param ex original exception
	 */
	public CannotGetJdbcConnectionException(String msg, NamingException ex) {
		// Used when the data source cannot be looked up by name.
		super(msg, ex);
	}
}
