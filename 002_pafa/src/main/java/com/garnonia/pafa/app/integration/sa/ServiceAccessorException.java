/*
 * Application exception for service accessor failures, with the same constructors as
 * PafaSAOException; all arguments go unchanged to PafaAppException, so nothing is added here.
 */
package com.garnonia.pafa.app.integration.sa;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * Service accessor exception.
 * 
 */
public class ServiceAccessorException extends PafaAppException {

    /**
     * Fixed serialization version; keep it unchanged while serialized instances must stay
     * readable.
     */
    private static final long serialVersionUID = 1971770186882826323L;

    public ServiceAccessorException() {
        super();
    }

    public ServiceAccessorException(int code) {
        super(code);
    }

    public ServiceAccessorException(int code, Throwable cause) {
        super(code, cause);
    }

    /**
     * Use a cause-taking constructor to keep the original failure in the chain for logging and
     * inspection.
     */
    public ServiceAccessorException(Throwable cause) {
        super(cause);
    }

    public ServiceAccessorException(int code, String message) {
        super(code, message);
    }

    public ServiceAccessorException(String message) {
        super(message);
    }

    public ServiceAccessorException(int inCode, String inMsg, Throwable inCause) {
        super(inCode, inMsg, inCause);
    }

    public ServiceAccessorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Argument order matters: user, message, component type, error type value, message type, error
     * parameters, status; the eight-argument form inserts a cause before the status.
     */
    public ServiceAccessorException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    public ServiceAccessorException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }

    public ServiceAccessorException(String inMsg, String inComponentTypeValue, String inErrorTypeValue, String inErrorMsg,
            Throwable inTh) {
        super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
    }

    /**
     * Builds the exception from a ready PAFAExceptionStatus instead of separate fields.
     */
    public ServiceAccessorException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

}
