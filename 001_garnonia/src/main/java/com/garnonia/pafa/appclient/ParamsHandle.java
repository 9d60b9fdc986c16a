package com.garnonia.pafa.appclient;

import java.util.Map;

/**
 * 参数处理模块
 */
public interface ParamsHandle {

    /**
     * 把使用的参数根据规则转换成标准传输协议的参数
     * @param ctx
     * @param params
     * @return
     */
    Map<Object,Object> process(final BaseServiceClient ctx, final Map<Object,Object> params);
}
