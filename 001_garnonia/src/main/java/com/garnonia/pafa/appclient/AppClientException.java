/*
 * Unchecked exception for failures on the client side of a service call.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * 
 * 客户端调用异常
 * 
 * 
 */
public class AppClientException extends PafaRuntimeException {

    private static final long serialVersionUID = 1L;

    public AppClientException(String msg) {
        super(msg);
    }

    public AppClientException(String msg, Throwable th) {
        super(msg, th);
    }

    public AppClientException(Throwable th) {
        // Takes the cause's message as its own, so getMessage shows the underlying error.
        super(th.getMessage(), th);
    }

}
