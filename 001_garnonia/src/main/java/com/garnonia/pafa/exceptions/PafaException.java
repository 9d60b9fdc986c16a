/*
 * PafaException carries an int error code and a PAFAExceptionStatus, a group of PAFAError objects
 * with a status value. Most constructors set only the message, cause or code, and the status is
 * then created lazily by getPAFAExceptionStatus from the message. The detailed constructors record
 * where the exception was raised, give it a new error id, and look up the shown message through
 * ErrorMessageManagerFactory. The status can also come from a cause, from another PafaException,
 * or from setPAFAExceptionStatus.
 */
package com.garnonia.pafa.exceptions;

import com.garnonia.pafa.exceptions2.errormessage.ErrorMessageManagerFactory;
import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.exception.IPAFAExceptionStatusAware;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;
import com.garnonia.pafa.exceptions2.utillities.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The checked base exception of the framework. It carries a PafaErrorCodes code and a
 * PAFAExceptionStatus, the group of PAFAErrors the exception handlers log or list; the
 * status is never null, and one given no status holds its message as its one error.
 */
public class PafaException extends Exception implements IPAFAExceptionStatusAware {

    private static final long serialVersionUID = 1L;

    /**
     * This stays 0 for every constructor that takes no code.
     */
    private int errorCode;

    private PAFAExceptionStatus pafaStatus;

    public PafaException() {
        super();
    }

    public PafaException(String msg) {
        super(msg);
    }

    public PafaException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public PafaException(Throwable cause) {
        super(cause);
        // The cause's status is shared rather than rebuilt, so handlers see the errors of the
        // original failure.
        if (cause instanceof IPAFAExceptionStatusAware) {
            this.pafaStatus = ((IPAFAExceptionStatusAware) cause).getPAFAExceptionStatus();
        }
    }

    public PafaException(int code) {
        super();
        this.errorCode = code;
    }

    public PafaException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public PafaException(int code, Throwable cause) {
        super(cause);
        this.errorCode = code;
    }

    public PafaException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = code;
    }

    public PafaException(PAFAExceptionStatus pafaStatus) {
        // The exception's message is the first error's message, or null when the status is null or
        // its group is empty.
        super(messageOf(pafaStatus));
        this.pafaStatus = pafaStatus;
    }

    public PafaException(PafaException exception) {
        // The wrapped exception becomes the cause, and its code and status are carried over.
        super(exception.getMessage(), exception);
        this.errorCode = exception.getErrorCode();
        this.pafaStatus = exception.getPAFAExceptionStatus();
    }

    public PafaException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        this(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, null,
                inStatus);
    }

    /**
     * The message of the error is the one the default error message manager holds for the
     * component, error type and message type, filled with the parameters; without a
     * manager, or without such a message, it is inMsg.
     */
    public PafaException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inMsg, inTh);
        // Constructors appear in a stack trace as <init>, so subclass constructors chained through
        // super are also skipped. The first other frame is the code that executed the new.
        StackTraceElement[] trace = getStackTrace();
        String className = null;
        String methodName = null;
        for (int i = 0; i < trace.length; i++) {
            if (!trace[i].getMethodName().equals("<init>")) {
                className = trace[i].getClassName();
                methodName = trace[i].getMethodName();
                break;
            }
        }
        PAFAError error = new PAFAError(inUser, className, methodName,
                ExceptionUtils.generateErrorId(), inComponentType, inErrorTypeValue,
                inErrorMsgType, inErrorParams, inTh);
        error.setErrorMessage(inMsg);
        // The PAFAError constructor already sets the detail to the cause's toString when inTh is
        // not null. For example, an IOException("x") keeps the detail "java.io.IOException: x",
        // and inMsg is used only without a cause.
        if (error.getErrorDetail() == null) {
            error.setErrorDetail(inMsg);
        }
        // Any exception from the lookup is swallowed, so building this exception never fails
        // because the manager is unavailable.
        try {
            PAFAError found = ErrorMessageManagerFactory.instance().getErrorMessageManager()
                    .getErrorMessage(inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams);
            // A match replaces the message and type fields, but the user, location, id, parameters
            // and detail stay as set above.
            if (found != null && found.getErrorMessage() != null) {
                error.setErrorMessage(found.getErrorMessage());
                error.setErrorType(found.getErrorType());
                error.setSeverity(found.getSeverity());
                error.setSeverityValue(found.getSeverityValue());
                error.setComponentTypeValue(found.getComponentTypeValue());
                error.setErrorTypeValue(found.getErrorTypeValue());
            }
        } catch (Exception noManager) {
            // no error message manager configured: the given message stands
        }
        List group = new ArrayList();
        group.add(error);
        this.pafaStatus = new PAFAExceptionStatus(group, inStatus);
    }

    private static String messageOf(PAFAExceptionStatus status) {
        if (status != null && !status.getErrorGroup().isEmpty()) {
            return ((PAFAError) status.getErrorGroup().get(0)).getErrorMessage();
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public PAFAExceptionStatus getPAFAExceptionStatus() {
        // The status is built on first call and then kept. A null message gives an empty group,
        // and any other message gives one error holding it.
        if (pafaStatus == null) {
            pafaStatus = getMessage() == null ? new PAFAExceptionStatus() : new PAFAExceptionStatus(getMessage());
        }
        return pafaStatus;
    }

    public void setPAFAExceptionStatus(PAFAExceptionStatus pafaStatus) {
        this.pafaStatus = pafaStatus;
    }
}
