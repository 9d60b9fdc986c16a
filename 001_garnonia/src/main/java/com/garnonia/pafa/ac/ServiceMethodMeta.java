/*
 * Serializable description of one service call: which bean and method to invoke, through which
 * interface, and the arguments with their declared types, carried as plain data between caller and
 * invoker.
 */
package com.garnonia.pafa.ac;

import java.io.Serializable;

/**
 * <p>
 * 方法调用描述：调用哪个bean的哪个方法，参数及其类型
 * Types are class names (primitive ones such as "int" too).
 */
public class ServiceMethodMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    private String beanName;

    private String methodName;

    private String interfaceName;

    /**
     * Arguments in call order. Under default Java serialization, each element must itself be
     * serializable for the whole object to serialize.
     */
    private Object[] params;

    /**
     * Parameter types by class name, one per argument, with primitives named as int, long and so
     * on.
     */
    private String[] types;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public String[] getTypes() {
        return types;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }
}
