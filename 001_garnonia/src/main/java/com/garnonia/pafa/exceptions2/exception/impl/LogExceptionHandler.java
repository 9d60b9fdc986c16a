/*
 * Default IExceptionHandler that writes the errors carried by a PafaException to a Logger.
 * handleException walks the status's error group and logs each error as its own entry, at SEVERE
 * when the status value is 9 and at WARNING otherwise. Exceptions that are not PafaException are
 * ignored.
 */
package com.garnonia.pafa.exceptions2.exception.impl;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.exception.IExceptionHandler;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;
import com.garnonia.pafa.logging2.Logger;

/**
 *
 * <p> 异常处理框架默认的实现类，记录到日志文件 </p>
 *
 */
public class LogExceptionHandler implements IExceptionHandler {

    /**
     * 构造函数，未指定日志组件时使用默认日志组件
     *
     * @param inLogger 日志组件
     */
    public LogExceptionHandler(Logger inLogger) {
        // A null logger falls back to the default logger from LogManager.
        if (inLogger != null) {
            this._oLogger = inLogger;
        } else {
            this._oLogger = LogManager.getDefaultLogger();
        }
    }

    /**
     * ExceptionHandlerFactory's newInstance call needs a no-argument constructor on any configured
     * implementation.
     */
    public LogExceptionHandler() {
        this(LogManager.getDefaultLogger());
    }
    /**
     * 记录日志组件private变量。
     *
     */
    private Logger _oLogger = null;

    /**
     * 实现了接口的异常处理方法
     *
     * @param e 异常信息
     */
    public void handleException(Exception e) {
        PafaException pafaException = null;
        // Only a PafaException carries a PAFAExceptionStatus; any other exception passes through
        // without being logged.
        if (e instanceof PafaException) {
            pafaException = (PafaException) e;
            PAFAExceptionStatus status = pafaException.getPAFAExceptionStatus();
            // Each error in the group gets its own log entry, all at the level set by the one
            // shared status.
            for (int i = 0; i < status.getErrorGroup().size(); i++) {
                PAFAError error = (PAFAError) status.getErrorGroup().get(i);
                logErrorMessage(error, status.getStatus());
            }
        }
    }

    /**
     * 根据日志信息的内容写入日志。
     *
     * @param error    日志信息
     * @param inStatus 状态
     */
    private void logErrorMessage(PAFAError error, long inStatus) {
        StringBuffer sb = new StringBuffer();
        // Fields are joined with colons: ip "h1", id 42, component "WEB", type "SYSERR", message
        // "Failed", detail "Timeout" give h1:42:WEB:SYSERR:Failed:Timeout, and a null field
        // appears as the text null.
        sb.append(error.getIP()).append(":").append(error.getErrorId()).append(":").append(
                error.getComponentType()).append(":").append(error.getErrorType()).append(":").append(
                error.getErrorMessage()).append(":").append(error.getErrorDetail());
        Level level = null;
        // Status 9 maps to SEVERE, and every other value, 0 included, maps to WARNING.
        if (inStatus == 9L) {
            level = Level.SEVERE;
        } else {
            level = Level.WARNING;
        }
        _oLogger.log(error.getUser(), level,
                error.getClassName(), error.getMethodName(), error.getErrorDetail(),
                error.getThrowable(), sb.toString());
    }
}
