package com.garnonia.pafa.exceptions;

import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * Business-level PafaException that only forwards its constructors.
 */
public class BusinessException extends PafaException {
    /**
     * Constructor for BusinessException.
     *
     * @param code
     * @param ex
     */
    protected BusinessException(int code, Exception ex) {
        super(code, ex);
    }

    /**
     * Constructor for BusinessException.
     */
    public BusinessException() {
        super();
    }

    /**
     * Constructor for BusinessException.
     *
     * @param s
     */
    public BusinessException(String s) {
        super(s);
    }

    /**
     * Constructor for BusinessException.
     *
     * @param s
     * @param ex
     */
    public BusinessException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Constructor for BusinessException.
     *
     * @param ex
     */
    public BusinessException(Throwable ex) {
        super(ex);
    }

    /**
     * Constructor for BusinessException.
     *
     * @param inPafaStatus
     */
    public BusinessException(PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

    /**
     * Constructor for BusinessException.
     *
     * @param inUser
     * @param inMsg
     * @param inComponentType
     * @param inErrorTypeValue
     * @param inErrorMsgType
     * @param inErrorParams
     * @param inStatus
     */
    public BusinessException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue, long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    /**
     * Constructor for BusinessException.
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
    public BusinessException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue, long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh, inStatus);
    }
}
