/*
 * Base for message receivers that hand each received ServiceRequest to the application dispatcher
 * from AppDispatcherFactory; dispatchRequest is final, so subclasses only decide how requests
 * arrive.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.ac.AppDispatcherFactory;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.utils.MDCUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异步调用消息接收基类
 * 
 */
public abstract class AsyncMessageDispatcher implements AsyncMessageReceiver {
    private Log log = LogFactory.getLog(AsyncMessageDispatcher.class);

    /**
     * 分发请求
     * 
     */
    public final void dispatchRequest(ServiceRequest request) {
        // Any Throwable, Errors included, is logged by its message only and not rethrown, so the
        // receiving caller never sees a handler failure.
        try {
            AppDispatcherFactory.getInstance().handleRequest(request);
        } catch (Throwable th) {
            log.error("Asynch  error:" + th.getMessage());
        } finally {
            // Placed in finally so MDCUtil.clear() runs whether handling succeeds or throws.
            MDCUtil.clear();
        }
    }

}
