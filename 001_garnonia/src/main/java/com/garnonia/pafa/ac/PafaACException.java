/*
 * Exception type for this package that passes a message, and optionally a cause, up to
 * PafaRuntimeException.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

public class PafaACException extends PafaRuntimeException {

    private static final long serialVersionUID = 1L;

    public PafaACException(String msg) {
        super(msg);
    }

    public PafaACException(String msg, Throwable th) {
        super(msg, th);
    }
}
