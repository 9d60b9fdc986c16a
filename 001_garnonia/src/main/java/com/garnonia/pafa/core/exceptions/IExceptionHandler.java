package com.garnonia.pafa.core.exceptions;

/**
 * Common contract for turning an exception into a result object; what the returned Object holds is
 * up to each implementation.
 */
public interface IExceptionHandler {

    /**
     * 异常处理
     *
     * @param e
     * @return
     */
    public Object handleException(java.lang.Exception e);
}
