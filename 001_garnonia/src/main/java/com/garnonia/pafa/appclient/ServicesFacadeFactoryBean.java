/*
 * Exposes a business interface as a Spring bean whose calls are forwarded to an application
 * controller. afterPropertiesSet builds a proxy over businessInterface with this object as its
 * interceptor. Each interface call is described in a ServiceMethodMeta, sent with the current MDC
 * data through pafaAcClient.handleRequest, then timed and logged. The response result is returned,
 * with a primitive default when it is null. getObject runs setup on demand if the proxy does not
 * exist yet.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.ac.ServiceMethodMeta;
import com.garnonia.pafa.ac.ServiceMethodRequest;
import com.garnonia.pafa.ac.ServiceMethodResponse;
import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;
import com.garnonia.pafa.utils.MDCUtil;
import com.garnonia.pafa.utils.ReflectUtils;

import java.util.HashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class ServicesFacadeFactoryBean implements MethodInterceptor,
        FactoryBean<Object>, InitializingBean, BeanNameAware {

    /**
     * Required; afterPropertiesSet throws IllegalArgumentException without it.
     */
    private Class<?> businessInterface;

    /**
     * Sent in the metadata as the target bean name; falls back to this factory's own Spring bean
     * name.
     */
    private String servicesName;

    /**
     * Built in afterPropertiesSet; getObjectType reports its class once it exists.
     */
    private Object proxy;

    private ApplicationController pafaAcClient;
    /**
     * Assigned only in afterPropertiesSet, so invoke relies on setup having run.
     */
    private Log log;

    private boolean disableLog;
    
    @Override
    public void setBeanName(final String beanName) {
        // Only fills the name when none was set. Spring calls setBeanName after property setters,
        // so an explicit servicesName wins.
        if (servicesName == null) {
            servicesName = beanName;
        }
    }

    @Override
    public Object invoke(final MethodInvocation invocation) throws Throwable {
        if (invocation.getMethod().getDeclaringClass().equals(Object.class)) {
            // Object methods are handled by this factory bean itself
            return invocation.getMethod().invoke(this, invocation.getArguments());
        }

        ServiceMethodMeta meta = new ServiceMethodMeta();
        meta.setParams(invocation.getArguments());
        meta.setBeanName(servicesName);

        // Parameter types are recorded by class name; a method taking (String, int) gives
        // ["java.lang.String", "int"].
        Class<?>[] types = invocation.getMethod().getParameterTypes();
        if (types != null) {
            String[] typesString = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                typesString[i] = types[i].getName();
            }
            meta.setTypes(typesString);
        }

        meta.setMethodName(invocation.getMethod().getName());

        meta.setInterfaceName(businessInterface.getName());

        // disableLog suppresses only the debug entries; failures are still logged at error level.
        if (log.isDebugEnabled() && !disableLog) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invoke App[").append(meta.getBeanName()).append(".")
                    .append(meta.getMethodName()).append("]");
            sb.append(",params=[");
            if (meta.getParams() != null) {
                for (int i = 0; i < meta.getParams().length; i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(meta.getParams()[i]);
                }
            }
            sb.append("].");
            log.debug(sb);
        }

        // The request starts with an empty parameter map; the only entry added is pafaMdcData, the
        // current MDC map.
        ServiceMethodRequest request = new ServiceMethodRequest(
                new HashMap<>(8));

        request.setMeta(meta);

        request.setParameter("pafaMdcData", MDCUtil.getMapDatas());

        ServiceMethodResponse response = null;
        long t1 = System.currentTimeMillis();
        long t2 = t1;
        try {
            // The cast expects a ServiceMethodResponse back. Any other type raises
            // ClassCastException, which the catch below logs and rethrows unchanged.
            response = (ServiceMethodResponse) pafaAcClient
                    .handleRequest(request);
            t2 = System.currentTimeMillis();
            if (log.isDebugEnabled() && !disableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invoke App[").append(meta.getBeanName())
                        .append(".").append(meta.getMethodName())
                        .append("][" + (t2 - t1) + "ms]");
                sb.append(",result=");
                sb.append(response == null ? null : response.getResult());
                sb.append(".");
                log.debug(sb);
            }
        } catch (Throwable ex) {
            t2 = System.currentTimeMillis();
            if (log.isErrorEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invoke App[").append(meta.getBeanName())
                        .append(".").append(meta.getMethodName())
                        .append("][" + (t2 - t1) + "ms]");
                sb.append(",error=");
                sb.append(ex.getClass().getName() + "," + ex.getMessage());
                sb.append(".");
                log.error(sb);
            }
            // Runtime exceptions are rethrown unchanged; other throwables become
            // PafaRuntimeException with the original message.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new PafaRuntimeException(ex.getMessage(), ex.getCause());
        }

        Object ret = response.getResult();
        // A null cannot be returned through a primitive return type, so ReflectUtils supplies that
        // type's default value. Object return types still get null.
        if (ret == null) {
            Class<?> retType = invocation.getMethod().getReturnType();
            if (retType.isPrimitive()) {
                return ReflectUtils.getPrimitiveDefaultValue(retType);
            }
        }

        return ret;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // check for businessInterface
        if (this.businessInterface == null) {
            throw new IllegalArgumentException(
                    "businessInterface is required");
        }
        // create the proxy
        this.proxy = ProxyFactory.getProxy(this.businessInterface, this);

        this.log = LogFactory.getLog(getClass());
    }

    public void setBusinessInterface(final Class<?> businessInterface) {
        this.businessInterface = businessInterface;
    }

    public Class<?> getBusinessInterface() {
        return this.businessInterface;
    }

    // ---------------------------------------------------------------------
    // Implementation of FactoryBean interface
    // ---------------------------------------------------------------------

    @Override
    public Object getObject() {
        // Lets the proxy be fetched even before the container has called afterPropertiesSet; setup
        // failures surface as AppClientException.
        if (proxy == null) {
            try {
                afterPropertiesSet();
            } catch (Exception e) {
                throw new AppClientException(e.getMessage(), e);
            }
        }
        return this.proxy;
    }

    @Override
    public Class<?> getObjectType() {
        // Until the proxy exists the interface itself is reported, so the bean can still be
        // matched by type.
        return (this.proxy != null ? proxy.getClass() : this.businessInterface);
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    public String getServicesName() {
        return servicesName;
    }

    public void setServicesName(final String servicesName) {
        this.servicesName = servicesName;
    }

    public ApplicationController getPafaAcClient() {
        return pafaAcClient;
    }

    public void setPafaAcClient(final ApplicationController pafaAcClient) {
        this.pafaAcClient = pafaAcClient;
    }

    public boolean isDisableLog() {
        return disableLog;
    }

    public void setDisableLog(final boolean disableLog) {
        this.disableLog = disableLog;
    }

}
