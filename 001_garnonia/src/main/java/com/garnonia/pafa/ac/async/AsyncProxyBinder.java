/*
 * Injects asynchronous proxies into a target object: bindProxys reads the target's bean properties
 * and, for each one where ReflectUtils finds an @AsyncProxy annotation, builds an
 * AsyncProxyFactoryBean for the property type with the stored application context and passes the
 * resulting proxy to the property's setter. Every failure surfaces as AsyncInvokeException naming
 * the target class and property. The context is dropped after one bindProxys pass, so a later pass
 * needs setContext first, or it fails with "Context is null" on the first annotated property.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.utils.ReflectUtils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;

/**
 * 异步调用绑定器
 * 
 */
public class AsyncProxyBinder {
    private ApplicationContext context;
    private Object target;

    public AsyncProxyBinder(Object target, ApplicationContext context) {
        this.target = target;
        this.context = context;

    }

    public void bindProxys() {
        PropertyDescriptor[] pds = null;
        try {
            pds = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e1) {
            throw new AsyncInvokeException(e1.getMessage(), e1);
        }
        for (PropertyDescriptor prop : pds) {
            AsyncProxy annotation = ReflectUtils.getAnnotation(prop, AsyncProxy.class);
            if (annotation != null) {
                _bind(annotation, prop);
            }
        }
        this.context = null;
    }

    private void _bind(AsyncProxy annotation, PropertyDescriptor prop) {
        AsyncProxyFactoryBean client = new AsyncProxyFactoryBean();
        // _throwEx always throws, so no proxy is built for a property lacking a setter or when no
        // context is held.
        if (prop.getWriteMethod() == null) {
            _throwEx(prop, "Not writalbe.", null);
        }
        if (context == null) {
            _throwEx(prop, "Context is null", null);
        }
        client.setApplicationContext(context);
        client.setProxyInterface(prop.getPropertyType());
        try {
            client.afterPropertiesSet();
            // The property type must be an interface with exactly one implementing bean in the
            // context, else afterPropertiesSet throws and the message is rewrapped with the
            // property name.
            prop.getWriteMethod().invoke(target, new Object[] { client.getObject() });
        } catch (Exception e) {
            _throwEx(prop, e.getMessage(), e);
        }
    }

    /**
     * Resolves placeholders in value through a ConfigurableBeanFactory; with any other factory or
     * with null, the string comes back unchanged.
     */
    protected Object resolveDefaultValue(final BeanFactory beanFactory, final String value) {
        if (beanFactory != null && beanFactory instanceof ConfigurableBeanFactory) {
            ConfigurableBeanFactory cbf = (ConfigurableBeanFactory) beanFactory;
            return cbf.resolveEmbeddedValue(value);
        }
        return value;
    }

    public ApplicationContext getContext() {
        return context;
    }

    public void setContext(ApplicationContext context) {
        this.context = context;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    private void _throwEx(PropertyDescriptor prop, String msg, Exception e) {
        throw new AsyncInvokeException("Services property=[" + target.getClass().getName()
                + "." + prop.getName() + "]async support error:" + msg, e);
    }
}
