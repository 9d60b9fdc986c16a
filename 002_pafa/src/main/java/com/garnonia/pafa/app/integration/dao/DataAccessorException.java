/*
 * Application exception for data access failures; each constructor passes its arguments unchanged
 * to the matching PafaAppException constructor, so code, message, cause and status handling all
 * live there.
 */
package com.garnonia.pafa.app.integration.dao;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * 数据库访问错误
 * 
 */
public class DataAccessorException extends PafaAppException {

    /**
     * Fixed serialization version, so serialized instances stay readable while it is left
     * unchanged.
     */
    private static final long serialVersionUID = -7434184649744856990L;

    public DataAccessorException() {
        super();
    }

    public DataAccessorException(int code) {
        super(code);
    }

    public DataAccessorException(int code, Throwable cause) {
        super(code, cause);
    }

    public DataAccessorException(Throwable cause) {
        super(cause);
    }

    public DataAccessorException(int code, String message) {
        super(code, message);
    }

    public DataAccessorException(String message) {
        super(message);
    }

    public DataAccessorException(int inCode, String inMsg, Throwable inCause) {
        super(inCode, inMsg, inCause);
    }

    public DataAccessorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Takes long-typed component and message types plus an error parameter array; the next
     * constructor adds a cause between the parameters and the status.
     */
    public DataAccessorException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    public DataAccessorException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }

    /**
     * Component and error types are given as strings rather than long codes.
     */
    public DataAccessorException(String inMsg, String inComponentTypeValue, String inErrorTypeValue, String inErrorMsg,
            Throwable inTh) {
        super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
    }

    /**
     * Builds the exception from an existing PAFAExceptionStatus object.
     */
    public DataAccessorException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

}
