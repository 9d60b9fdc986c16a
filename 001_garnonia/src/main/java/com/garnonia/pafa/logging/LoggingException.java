/*
 * LoggingException is the checked exception of the logging component; it takes only a message and,
 * optionally, a cause.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * 日志组件的异常.<br>
 */
public class LoggingException extends PafaException {

    private static final long serialVersionUID = 1L;

    public LoggingException(String msg) {
        super(msg);
    }

    public LoggingException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
