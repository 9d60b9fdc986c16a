/*
 * Map of call parameters. getMap returns this same instance, so changes through either reference
 * are shared.
 */
package com.garnonia.pafa.appclient;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 服务调用参数
 * 
 * 
 */
public class ServiceParams extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * 作为请求参数发送的Map
     */
    public Map<Object, Object> getMap() {
        return this;
    }

}
