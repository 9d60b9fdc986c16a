/*
 * For the "map" protocol, passes the parameters through Bean2Map.toMap and tags them with
 * pafaxProtocol. For any other protocol type, the map is returned untouched.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.bind.map.Bean2Map;

import java.util.Map;

/**
 * 默认的参数处理器
 */
public class DefaultParamsHandle implements ParamsHandle {

    /**
     * 把Bean参数处理成Map【协议】
     */
    @Override
    public Map<Object, Object> process(final BaseServiceClient ctx, final Map<Object, Object> params) {
        if("map".equals(ctx.getProtocolType())) {
            Bean2Map.toMap(params);
            params.put("pafaxProtocol", ctx.getProtocolType());
            return params;
        }
        return params;
    }

}
