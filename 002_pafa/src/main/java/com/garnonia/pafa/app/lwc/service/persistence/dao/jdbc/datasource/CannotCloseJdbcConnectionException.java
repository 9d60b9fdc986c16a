package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.datasource;

import com.garnonia.pafa.app.lwc.service.persistence.dao.CleanupFailureDataAccessException;

import java.sql.SQLException;

/**
 * Exception thrown when we cannot close a JDBC Connection.
 */
@SuppressWarnings("serial")
public class CannotCloseJdbcConnectionException extends
		CleanupFailureDataAccessException {
	
	/**
	 * The SQLException raised while closing is kept as the cause.
	 */
	public CannotCloseJdbcConnectionException(String msg, SQLException ex) {
		super(msg, ex);
	}
	
}
