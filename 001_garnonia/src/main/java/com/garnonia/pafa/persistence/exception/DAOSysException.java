package com.garnonia.pafa.persistence.exception;

import com.garnonia.pafa.exceptions.PafaException;

import java.sql.SQLException;

/**
 * This exception should be thrown whenever a DAO (Dao object) can't fulfill its
 * responsibilities due to system error such as database access error.
 * 
 */
public class DAOSysException extends PafaException {
    /**
     * Set only by the two-argument constructor; it stays null for exceptions built with a message
     * alone.
     */
    private SQLException _sqlException;
    /**
     * Default constructor
     */
    public DAOSysException() {
    }

    /**
     * @param the message which describes the exception.
     */
    public DAOSysException(String str) {
        super(str);
    }

    /**
     * @param the message which describes the exception.
     * @param the
     *            SQLExeption
     */
    public DAOSysException(String str, SQLException se) {
        super(str);
        // The SQLException is held only in this field; the superclass receives just the message.
        this._sqlException = se;
    }

    /**
     * This method is used to retrieve an instance of SQLException that is a root
     * cause of the exception.
     * 
     * @return an instance of SQLException that is a root cause of the exception
     */
    public SQLException getSQLException() {
        return this._sqlException;
    }
}
