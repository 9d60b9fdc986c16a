package com.garnonia.pafa.exceptions2.exception;

/**
 * 异常处理框架对外提供的异常处理接口。
 * 本框架中已经提供默认的异常处理实现，即记录日志方式。
 * <p/>
 *
 */
public interface IExceptionHandler {

    /**
     * 异常处理方法
     *
     * @param e 需要处理的异常
     */
    public void handleException(Exception e);
}
