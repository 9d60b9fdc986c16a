/*
 * Contract for a shared service hub that hands out three loggers (error, audit and tracing), an
 * exception handler, a global ID generator and the per-thread context. The handler type is the one
 * from core.exceptions, not the same-named interface in this package.
 */
package com.garnonia.pafa.core.service;

import com.garnonia.pafa.logging2.Logger;

public interface CommonService {
    /**
     * 错误日志处理
     *
     * @return
     */
    public Logger getErrorLogger();

    /**
     * 审计日志
     *
     * @return
     */
    public Logger getAuditLogger();

    /**
     * 追踪
     *
     * @return
     */
    public Logger getTracer();

    /**
     * 异常处理类
     *
     * @return
     */
    public com.garnonia.pafa.core.exceptions.IExceptionHandler getExHandler();

    /**
     * 全局ID产生器
     *
     * @return
     */
    public IDGenService getIDGenerator();

    /**
     * 线程上下文
     *
     * @return
     */
    public PafaThreadContext getThreadContext();

}
