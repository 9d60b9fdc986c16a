package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

/**
 * 异步调用支持
 * 
 */
public interface AsyncInvokingSupport {
    /**
     * 异步调用服务
     * 
     * @param request
     */
    void asyncInvoke(ServiceRequest request);

    /**
     * 是否需要异步调用
     * 
     * @return
     */
    boolean isAsyncEnable();

}
