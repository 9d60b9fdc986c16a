/*
 * Application exception for failures when calling services; each constructor forwards its
 * arguments unchanged to the matching PafaAppException constructor, adding no state or behaviour.
 */
package com.garnonia.pafa.app.integration.sa;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * 服务调用异常
 *
 */
public class PafaSAOException extends PafaAppException {

    private static final long serialVersionUID = -832480539268241079L;

    public PafaSAOException() {
        super();
    }

    public PafaSAOException(int code) {
        super(code);
    }

    /**
     * Code plus the underlying cause, keeping the original failure in the cause chain.
     */
    public PafaSAOException(int code, Throwable cause) {
        super(code, cause);
    }

    public PafaSAOException(Throwable cause) {
        super(cause);
    }

    public PafaSAOException(int code, String message) {
        super(code, message);
    }

    public PafaSAOException(String message) {
        super(message);
    }

    public PafaSAOException(int inCode, String inMsg, Throwable inCause) {
        super(inCode, inMsg, inCause);
    }

    public PafaSAOException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Seven-argument form with user, message, long component and message types, error parameters
     * and status; the next constructor differs only by a cause placed before the status.
     */
    public PafaSAOException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    public PafaSAOException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }

    /**
     * Component and error types are passed as strings instead of long codes, with the cause last.
     */
    public PafaSAOException(String inMsg, String inComponentTypeValue, String inErrorTypeValue, String inErrorMsg,
            Throwable inTh) {
        super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
    }

    /**
     * Wraps an existing PAFAExceptionStatus.
     */
    public PafaSAOException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

}
