package com.garnonia.pafa.exceptions;

import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * Application-level PafaException that only forwards its constructors.
 */
public class AppException extends PafaException {
    private static final long serialVersionUID = -1298257733197830735L;

    /**
     * Constructor for AppException.
     *
     * @param code
     * @param ex
     */
    protected AppException(int code, Exception ex) {
        super(code, ex);
    }

    /**
     * Constructor for AppException.
     */
    public AppException() {
        super();
    }

    /**
     * Constructor for AppException.
     *
     * @param s
     */
    public AppException(String s) {
        super(s);
    }

    /**
     * Constructor for AppException.
     *
     * @param s
     * @param ex
     */
    public AppException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Constructor for AppException.
     *
     * @param ex
     */
    public AppException(Throwable ex) {
        super(ex);
    }

    /**
     * Constructor for AppException.
     *
     * @param inPafaStatus
     */
    public AppException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

    /**
     * Constructor for AppException.
     *
     * @param inUser
     * @param inMsg
     * @param inComponentType
     * @param inErrorTypeValue
     * @param inErrorMsgType
     * @param inErrorParams
     * @param inStatus
     */
    public AppException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue, long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    /**
     * Constructor for AppException.
     *
     * @param inUser
     * @param inMsg
     * @param inComponentType
     * @param inErrorTypeValue
     * @param inErrorMsgType
     * @param inErrorParams
     * @param inTh
     * @param inStatus
     */
    public AppException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue, long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }

}
