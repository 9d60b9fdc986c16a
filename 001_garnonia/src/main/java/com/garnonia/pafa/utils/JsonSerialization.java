package com.garnonia.pafa.utils;

/**
 * json 序列化接口，此接口的目的是防止业务系统强依赖json序列化工具类，采用spring配置能保证此接口由工业框架实现，或由业务系统扩展其他的实现
 */
public interface JsonSerialization
{
    /**
     * 将对象转换成json字符串表示
     * @param v 对象
     * @return json的表示形式
     */
	public  String toJSONString(Object v );
}
