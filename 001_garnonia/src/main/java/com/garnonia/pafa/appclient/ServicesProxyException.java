/*
 * Signals a services-proxy failure by wrapping a cause, with an optional message, as an
 * AppClientException.
 */
package com.garnonia.pafa.appclient;

/**
 * 
 * 服务代理异常
 * 
 * 
 */
public class ServicesProxyException extends AppClientException {

    private static final long serialVersionUID = 1L;

    /**
     * With only a cause given, any message comes from the superclass constructor.
     */
    public ServicesProxyException(Throwable th) {
        super(th);
    }

    public ServicesProxyException(String msg, Throwable th) {
        super(msg, th);
    }

}
