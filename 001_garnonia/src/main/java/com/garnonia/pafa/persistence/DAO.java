package com.garnonia.pafa.persistence;

import com.garnonia.pafa.persistence.exception.DAOSysException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 *         Base class for all implementations of DAO (Data Access Object).
 */
public abstract class DAO {
    /**
     * This method is used to create a prepared statement
     * 
     * @exception DAOSysException is thrown whenever any problems in getting the
     *            prepared statement.
     */
    protected abstract PreparedStatement createPreparedStatement(String sql)
            throws DAOSysException;

    /**
     * This method is used to create a statement
     * 
     * @exception DAOSysException is thrown whenever any problems in getting the
     *            statement.
     */
    protected abstract Statement createStatement() throws DAOSysException;

    /**
     * This method is used to close a prepared statement
     * 
     * @exception DAOSysException is thrown whenever any problems in closing the
     *            prepared statement.
     */
    protected abstract void closePreparedStatement(PreparedStatement pstmt)
            throws DAOSysException;

    /**
     * This method is used to close a statement
     * 
     * @exception DAOSysException is thrown whenever any problems in closing the
     *            statement.
     */
    protected abstract void closeStatement(Statement stmt)
            throws DAOSysException;

    /**
     * This method is used to close a result set
     * 
     * @exception DAOSysException is thrown whenever any problems in closing the
     *            result set.
     */
    protected abstract void closeResultSet(ResultSet rslt)
            throws DAOSysException;

    /**
     * This method is used to close a DB connection
     * 
     * @exception DAOSysException is thrown whenever any problems in closing the
     *            DB connection.
     */
    protected abstract void closeConnection() throws DAOSysException;

    /**
     * This method is used to get a DB connection
     * 
     * @exception DAOSysException is thrown whenever any problems in getting the
     *            DB connection.
     */
    protected abstract void getDBConnection() throws DAOSysException;
}
