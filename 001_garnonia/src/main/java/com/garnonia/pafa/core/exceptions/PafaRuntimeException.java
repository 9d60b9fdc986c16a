/*
 * Unchecked exception built on Spring's NestedRuntimeException. The four-argument constructor also
 * writes a SEVERE entry through the shared error logger at construction time, passing the trace
 * ID, the error ID and the message with the cause's stack trace appended.
 */
package com.garnonia.pafa.core.exceptions;

import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.logging2.Level;

import java.util.Arrays;

import org.springframework.core.NestedRuntimeException;

public class PafaRuntimeException extends NestedRuntimeException
{
    private static final long serialVersionUID = -7537382137209316618L;

    public PafaRuntimeException(String msg) {
        super(msg);
    }

    public PafaRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public PafaRuntimeException(String traceID, String errID, String errMsg,
            Throwable cause) {
        super(errMsg, cause);
        // The cause's stack trace is read here, so this constructor needs a non-null cause.
        PafaCoreContexton
                .getInstance().getErrorLogger()
                .log(traceID, Level.SEVERE, "dummmy", errID, errMsg + ": " + Arrays.toString(cause.getStackTrace()), cause, null);
    }
}
