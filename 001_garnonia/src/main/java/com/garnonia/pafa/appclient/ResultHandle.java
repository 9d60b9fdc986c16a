package com.garnonia.pafa.appclient;

import java.util.Map;

/**
 * 结果处理模块
 */
public interface ResultHandle {

    /**
     * 处理结果
     * @param ctx
     * @param results
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<Object,Object> process(final BaseServiceClient ctx, final Map<Object,Object> results);
}
