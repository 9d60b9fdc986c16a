/*
 * Service response that keeps a reflective call's return value in the model map under
 * pafaMethodResult, creating the map on first set.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.app.dto.ServiceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 方法调用服务响应DTO
 */

public class ServiceMethodResponse extends ServiceResponse {

    private static final long serialVersionUID = 1L;

    public Object getResult() {
        Map m = super.getModel();
        // Without a model map there is no result, so this returns null, which looks the same as a
        // stored null result.
        if (m == null) {
            return null;
        }
        return (Object) m.get("pafaMethodResult");
    }

    public void setResult(Object result) {
        Map m = super.getModel();
        if (m == null) {
            m = new HashMap(3);
            super.setModel(m);
        }
        m.put("pafaMethodResult", result);
    }

}
