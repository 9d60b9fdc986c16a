/*
 * Application exception for DAO failures; every constructor forwards to PafaAppException. Only
 * toString is changed: when the cause is a DataAccessException that itself wraps an SQLException,
 * the string is just the database vendor error code, and otherwise the inherited text is used.
 */
package com.garnonia.pafa.app.integration.dao;

import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.CleanupFailureDataAccessException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;
import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

import java.sql.SQLException;

/**
 * DAO 异常处理
 *
 */
public class PafaDAOException extends PafaAppException {

    private static final long serialVersionUID = 7557949157110493949L;

    public PafaDAOException() {
        super();
    }

    public PafaDAOException(int code) {
        super(code);
    }

    public PafaDAOException(int code, Throwable cause) {
        super(code, cause);
    }

    /**
     * Passing a DataAccessException here is what lets toString reach the SQL error code.
     */
    public PafaDAOException(Throwable cause) {
        super(cause);
    }

    public PafaDAOException(int code, String message) {
        super(code, message);
    }

    public PafaDAOException(String message) {
        super(message);
    }

    public PafaDAOException(int inCode, String inMsg, Throwable inCause) {
        super(inCode, inMsg, inCause);
    }

    public PafaDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public PafaDAOException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    public PafaDAOException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }

    public PafaDAOException(String inMsg, String inComponentTypeValue, String inErrorTypeValue, String inErrorMsg,
            Throwable inTh) {
        super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
    }

    public PafaDAOException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

    /**
     * Returns the SQL error code when the cause is a DataAccessException wrapping an SQLException.
     */
    public String toString() {
        // A null cause fails this instanceof test, so an exception without a cause falls through
        // to super.toString().
        if (this.getCause() instanceof DataAccessException) {
            DataAccessException dataAccessException = (DataAccessException) getCause();
            // Only the direct cause of the DataAccessException is checked; an SQLException nested
            // one level deeper is not found.
            if (dataAccessException.getCause() instanceof SQLException) {
                SQLException e = (SQLException) dataAccessException.getCause();
                // Returns the vendor code as decimal text and drops the message, e.g. an
                // SQLException with error code 942 gives "942", and one built from a reason alone
                // has code 0 and gives "0".
                return e.getErrorCode() + "";
            } else {
                return super.toString();
            }
        } else {
            return super.toString();
        }
    }

    public static void main(String[] arg) {
        SQLException sqlException = new SQLException("hh");
        DataAccessException daoe = new CleanupFailureDataAccessException("cleanfail", sqlException);
        new PafaDAOException(daoe);
        try {
            throw new ApplicationControllerException(daoe);
        } catch (ApplicationControllerException e) {
            System.out.println(e.getMessage());
            System.out.println(e.getCause().getMessage());

        }
    }

}
