/*
 * Contract for components that accept one ServiceRequest and pass it on for handling.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

/**
 * 异步接收信息接口
 * 
 */
public interface AsyncMessageReceiver {
    void dispatchRequest(ServiceRequest request);
}
