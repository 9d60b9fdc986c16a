/*
 * Service request whose target bean, method name, parameter types and arguments travel as a
 * ServiceMethodMeta stored in the ordinary parameter map under the key pafaMethodMeta.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.app.dto.ServiceRequest;

import java.util.Map;

/**
 * <p>
 * 方法调用服务请求DTO
 */

public class ServiceMethodRequest extends ServiceRequest {

    private static final long serialVersionUID = 1L;

    public ServiceMethodRequest(Map parameters) {
        super(parameters);
    }

    public ServiceMethodMeta getMeta() {
        return (ServiceMethodMeta) super.getParameter("pafaMethodMeta");
    }

    public void setMeta(ServiceMethodMeta meta) {
        super.setParameter("pafaMethodMeta", meta);
    }

}
