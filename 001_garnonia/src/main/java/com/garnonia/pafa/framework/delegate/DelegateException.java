/*
 * Exception that the delegate layer throws for mapping, loading and invocation failures; each
 * constructor hands its arguments unchanged to the PafaException constructor with the same
 * parameter list.
 */
package com.garnonia.pafa.framework.delegate;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

public class DelegateException extends PafaException {

    public DelegateException(final int i, final String s) {
        super(i, s);
    }

    public DelegateException(final int i, final String s,
                    final Throwable throwable) {
        super(i, s, throwable);
    }

    /**
     * Relies on PafaException's no-argument constructor, which Java calls implicitly here.
     */
    public DelegateException() {
    }

    public DelegateException(final String message) {
        super(message);
    }

    public DelegateException(final String message, final Throwable ex) {
        super(message, ex);
    }

    /**
     * Wraps a cause with no message of its own; URLMappingProcessor uses it for null-pointer
     * failures.
     */
    public DelegateException(final Throwable ex) {
        super(ex);
    }

    public DelegateException(final PAFAExceptionStatus inPafaStatus) {
        super(inPafaStatus);
    }

    /**
     * Structured form whose user, message, component and error type values, message parameters and
     * status are passed to PafaException as given.
     */
    public DelegateException(final String inUser, final String inMsg,
                    final long inComponentType, final String inErrorTypeValue,
                    final long inErrorMsgType, final String[] inErrorParams,
                    final long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType,
                        inErrorParams, inStatus);
    }

    /**
     * Same as the previous constructor, with a cause added before the status.
     */
    public DelegateException(final String inUser, final String inMsg,
                    final long inComponentType, final String inErrorTypeValue,
                    final long inErrorMsgType, final String[] inErrorParams,
                    final Throwable inTh, final long inStatus) {
        super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType,
                        inErrorParams, inTh, inStatus);
    }
}
