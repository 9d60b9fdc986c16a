/*
 * PafaAppException is the checked application-level exception, and every constructor delegates to
 * PafaException. The five-argument constructor also builds its own single-error status from string
 * component and error type values, without any message-manager lookup.
 */
package com.garnonia.pafa.core.exceptions;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;
import com.garnonia.pafa.exceptions2.utillities.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The checked base of the application exceptions (controller, services, DAOs, web).
 */
public class PafaAppException extends PafaException {

    private static final long serialVersionUID = 1L;

    public PafaAppException() {
        super();
    }

    /**
     * When the cause carries a PAFA status, PafaException adopts that status as this exception's
     * own.
     */
    public PafaAppException(Throwable cause) {
        super(cause);
    }

    public PafaAppException(String msg) {
        super(msg);
    }

    public PafaAppException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public PafaAppException(int code) {
        super(code);
    }

    public PafaAppException(int code, Throwable cause) {
        super(code, cause);
    }

    public PafaAppException(int code, String msg) {
        super(code, msg);
    }

    public PafaAppException(int code, String msg, Throwable cause) {
        super(code, msg, cause);
    }

    public PafaAppException(PAFAExceptionStatus pafaStatus) {
        super(pafaStatus);
    }

    public PafaAppException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inStatus);
    }

    public PafaAppException(String inUser, String inMsg, long inComponentType, String inErrorTypeValue,
            long inErrorMsgType, String[] inErrorParams, Throwable inTh, long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType, inErrorParams, inTh,
                inStatus);
    }

    /**
     * An error named by its component and error type values, with the message shown to the
     * user; inMsg is the detail.
     */
    public PafaAppException(String inMsg, String inComponentTypeValue, String inErrorTypeValue,
            String inErrorMsg, Throwable inTh) {
        super(inMsg, inTh);
        // No user, class, method, numeric component type or message parameters are recorded, and
        // the reason code is 0.
        PAFAError error = new PAFAError(null, null, null, ExceptionUtils.generateErrorId(), 0L,
                inErrorTypeValue, 0L, null, inTh);
        error.setComponentTypeValue(inComponentTypeValue);
        error.setErrorMessage(inErrorMsg);
        // This sets the detail to inMsg and replaces the throwable text the PAFAError constructor
        // put there.
        error.setErrorDetail(inMsg);
        List group = new ArrayList();
        group.add(error);
        // The status value is 0, and the group holds exactly this one error.
        setPAFAExceptionStatus(new PAFAExceptionStatus(group, 0L));
    }
}
