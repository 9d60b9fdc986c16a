/*
 * Resolves the JsonSerialization implementation. It checks the Spring context first, then falls
 * back to a cached static instance, and finally to reflective creation from a configurable class
 * name. The static defaultBean is shared by both getInstance overloads and by the setters. The
 * no-context path returns null when creation fails.
 */
package com.garnonia.pafa.utils;

import java.util.Arrays;

import org.springframework.beans.FatalBeanException;
import org.springframework.context.ApplicationContext;

/**
 * 此工厂的目的是意外情形下防止系统启动报错。工厂创建实例时优先从spring ApplicationContext容器中查找；
 * 如果找不到就使用此{@code JsonSerializationFactory.setDefaultInstanceClassName}
 * 设置的默认类名来创建实例；如果仍然无法创建则返回null。
 */
public class JsonSerializationFactory
{
    private static JsonSerialization defaultBean;
    private static String defaultInstanceClassName = "com.garnonia.pafa.utils.JsonSerializationImpl";

    /**
     * 获取实例，此方法的查找顺序为：
     * <ul><li>
     * 如果ApplicationContext中有且仅有一个类型为JsonSerialization的bean，则返回改bean实例对象；
     * <li>
     * 如果ApplicationContext中定义了多个JsonSerialization类型的bean且未设置默认实例，则返回id为defaultJsonSerialization的bean，
     * 不存在该bean时抛出异常；
     * <li>
     * 其余情况（context为null、未定义JsonSerialization类型的bean等）调用{@link #getInstance()}。
     * </ul>
     * @param applicationContext spring 上下文容器
     * @return JsonSerialization实现类实例
     */
	public static JsonSerialization getInstance(ApplicationContext applicationContext)
	{
	    String[] names=null;
	    if(applicationContext!=null){
	        names=applicationContext.getBeanNamesForType(JsonSerialization.class);
	    }
	    if(names!=null&&names.length==1){
            return applicationContext.getBean(names[0],JsonSerialization.class);
        }
	    // For example, two matching beans, no preset defaultBean and no bean named
	    // defaultJsonSerialization throw FatalBeanException listing both names. When defaultBean
	    // is already set, the multi-bean case skips this block and returns it instead.
	    if(defaultBean==null&&names!=null&&names.length>1){
	        if(applicationContext.containsBean("defaultJsonSerialization")){
	            return applicationContext.getBean("defaultJsonSerialization",JsonSerialization.class);
	        }
	        throw new FatalBeanException("Defined too many bean for<"+
	                JsonSerialization.class.getName()+"> and not found bean<defaultJsonSerialization>,beanNames="+Arrays.toString(names));
	    }
	    // Reached for a null context, zero matching beans, or several beans with defaultBean
	    // already set.
	    return getInstance();
	}
	
	/**
	 * 获取实例，此方法的查找顺序为：
	 * <ul><li>
	 * 如果通过{@code JsonSerializationFactory.setDefaultBean}设置了实例，则返回此实例；
	 * <li>
	 * 如果未设置，则用defaultInstanceClassName类名来创建实例，创建失败时返回null。
	 * </ul>
	 * @return JsonSerialization实现类实例
	 */
	public static JsonSerialization getInstance(){
	    if(defaultBean==null){
            try{
                // A successful creation is cached for later calls. A failure is swallowed and
                // leaves null, so the next call tries again.
                defaultBean=(JsonSerialization)Class.forName(defaultInstanceClassName).newInstance();
            }catch (Exception e){
            }
        }
        return defaultBean;
	}
	public JsonSerialization getDefaultBean() {
        return defaultBean;
    }
    /**
     * Though an instance method, it writes the static field, so the value affects every static
     * getInstance call.
     */
    public void setDefaultBean(JsonSerialization defaultBean) {
        JsonSerializationFactory.defaultBean = defaultBean;
    }
    public static String getDefaultInstanceClassName() {
        return defaultInstanceClassName;
    }
    /**
     * Takes effect only while defaultBean is still null, because a cached instance is returned
     * first.
     */
    public static void setDefaultInstanceClassName(String defaultInstanceClassName) {
        JsonSerializationFactory.defaultInstanceClassName = defaultInstanceClassName;
    }
    
}
