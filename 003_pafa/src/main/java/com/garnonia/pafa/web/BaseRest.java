/*
 * Abstract base for Rest classes. Each subclass gets a commons-logging logger named after its
 * runtime class, plus _throwEx helpers that throw every time, wrapping messages or checked
 * throwables in WebException.
 */
package com.garnonia.pafa.web;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract  class BaseRest implements Rest {

    protected Log logger = LogFactory.getLog(this.getClass());
    
    protected void _throwEx(String msg) {
        throw new WebException(msg);
    }
    
    protected void _throwEx(String errorCode, String msg) {
        throw new WebException(errorCode, msg);
    }
    
    
    protected void _throwEx(Throwable th) {
        _throwEx(null, th);
    }
    
    /**
     * A RuntimeException is rethrown unchanged and msg is ignored. Otherwise one cause level is
     * unwrapped when the message is null. For example, an IOException with a null message caused
     * by one saying "disk full", with msg null, becomes WebException("disk full", cause).
     */
    protected void _throwEx(String msg,Throwable th) {
        if(th instanceof RuntimeException) {
            throw (RuntimeException)th;
        }
        if(th.getMessage() == null && th.getCause() != null) {
            th = th.getCause();
        }
        if(msg == null) {
            msg = th.getMessage();
        }
        throw new WebException(msg, th);
    }
    
    public Log getLogger() {
        return logger;
    }

    public void setLogger(Log logger) {
        this.logger = logger;
    }
    
    public static void main(String[] args) {
        System.out.println(Rest.class.isAssignableFrom(BaseRest.class));
    }
}
