package com.garnonia.pafa.app.integration.sa;

/**
 * 系统调用接口的服务代理。
 * 
 * PafaSAO
 * 
 */
public interface ServiceAccessor {

}
