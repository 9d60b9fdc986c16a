/*
 * Application exception for data access failures. Every constructor passes straight to
 * PafaAppException, so code, message, cause and status handling come from that class. Only
 * toString adds behavior: when the cause is a DataAccessException wrapping an SQLException, it
 * returns just the driver's vendor error code as text instead of the usual description. A main
 * method wraps an SQLException and prints how ApplicationControllerException reports it.
 */
package com.garnonia.pafa.app.integration.dao;

import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.CleanupFailureDataAccessException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;
import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

import java.sql.SQLException;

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
        super(inCode,inMsg,inCause);
    }

	public PafaDAOException(String message, Throwable cause) {
		super(message, cause);
	}
	
    public PafaDAOException(String inUser, String inMsg,
                            long inComponentType,
                            String inErrorTypeValue,
                            long inErrorMsgType,String[] inErrorParams,
                            long inStatus) {
        super(inUser,inMsg,
                    inComponentType,
                    inErrorTypeValue,
                    inErrorMsgType,inErrorParams,inStatus);
    }
    public PafaDAOException(String inUser,String inMsg,
                            long inComponentType,
                            String inErrorTypeValue,
                            long inErrorMsgType,String[] inErrorParams,
                            Throwable inTh, long inStatus) {
        super(inUser,inMsg,
                    inComponentType,
                    inErrorTypeValue,
                    inErrorMsgType,inErrorParams,inTh,inStatus);
    }
	
    public PafaDAOException(String inMsg,
                                  String inComponentTypeValue,
                                  String inErrorTypeValue,
                                  String inErrorMsg,
                                  Throwable inTh) {
        super(inMsg,inComponentTypeValue,inErrorTypeValue,inErrorMsg,inTh);
    }
    
    public PafaDAOException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }
    
	
	/**
	 * Unwraps only a direct DataAccessException cause whose own direct cause is an SQLException;
	 * any other shape falls back to super.toString(). Example: a vendor code of 1017 gives "1017",
	 * and new SQLException("hh") has code 0 and gives "0".
	 */
	@Override
	public String toString() {
		if (getCause() instanceof DataAccessException) {
			DataAccessException dataAccessException = (DataAccessException) getCause();
			if (dataAccessException.getCause() instanceof SQLException) {
				SQLException e = (SQLException) dataAccessException.getCause();
				return "" + e.getErrorCode();
			}
			return super.toString();
		} else {
			return super.toString();
		}
	}
	/**
	 * Wraps an SQLException in CleanupFailureDataAccessException, then prints the message of an
	 * ApplicationControllerException built from it and the message of that exception's cause.
	 */
	public static void main(String[] arg) {
		SQLException sqlException = new SQLException("hh");
		CleanupFailureDataAccessException e = new CleanupFailureDataAccessException(
				"cleanfail", sqlException);
		new PafaDAOException(e);
		try {
			throw new ApplicationControllerException(e);
		} catch (ApplicationControllerException e1) {
			System.out.println(e1.getMessage());
			System.out.println(e1.getCause().getMessage());
		}
	}
}
