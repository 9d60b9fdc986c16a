/*
 * Exception type the handler framework throws for its own failures, built empty, from a
 * PAFAExceptionStatus, or wrapping another PafaException.
 */
package com.garnonia.pafa.exceptions2.exception;

import com.garnonia.pafa.exceptions.PafaException;

/**
 *
 * <p> 异常处理框架自身的异常封装 </p>
 *
 */
public class ExceptionHandlerException extends PafaException {

    public ExceptionHandlerException() {
    }

    public ExceptionHandlerException(PAFAExceptionStatus pafaStatus) {
        super(pafaStatus);
    }

    public ExceptionHandlerException(PafaException exception) {
        super(exception);
    }
}
