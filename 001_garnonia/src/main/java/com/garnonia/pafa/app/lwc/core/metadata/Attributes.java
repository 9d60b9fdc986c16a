package com.garnonia.pafa.app.lwc.core.metadata;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * 用于存储Class,Method,Field的Metadata属性，由一组Object 实例组成
 */
public interface Attributes {

    /**
     * 返回于指定Class型数据绑定的Attributes Collection.
     *
     * @param type The Class to scan for attributes
     * @return The attributes or null
     */
    public Collection getAttributes(Class type);

    /**
     * 返回于指定Method绑定的Attributes Collection.
     *
     * @param member A Method to scan for attributes
     * @return The attributes or null
     */
    public Collection getAttributes(Method member);

    /**
     * 返回于指定Field绑定的Attributes Collection.
     *
     * @param member A Field to scan for attributes
     * @return The attributes or null
     */
    public Collection getAttributes(Field member);

    /**
     * 返回于指定Class型数据绑定的Attributes Collection.
     *
     * @param type The Class to scan for attributes
     * @param filter the attribute filter
     * @return The attributes or null
     */
    public Collection getAttributes(Class type, Class filter);

    /**
     * 返回于指定Method绑定的Attributes Collection.
     *
     * @param member The Method to scan for attributes
     * @param filter the attribute filter
     * @return The attributes or null
     */
    public Collection getAttributes(Method member, Class filter);

    /**
     * 返回于指定Field绑定的Attributes Collection.
     *
     * @param member The Field to scan for attributes
     * @param filter the attribute filter
     * @return The attributes or null
     */
    public Collection getAttributes(Field member, Class filter);
}
