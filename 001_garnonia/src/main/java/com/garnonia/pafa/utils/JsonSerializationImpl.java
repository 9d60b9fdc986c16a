/*
 * Serializes objects to JSON text with fastjson, building a fresh JSONSerializer over a new
 * SerializeWriter for each call. The optional feature map is applied to each serializer before
 * writing, so per-instance feature settings hold for every call.
 */
package com.garnonia.pafa.utils;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;

public class JsonSerializationImpl implements JsonSerialization
{
    /**
     * JSONSerializer.config(feature, state)的配置集合
     */
    private Map<SerializerFeature,Boolean> configues;
    
    @Override
    public String toJSONString(Object v){
        SerializeWriter sw = new SerializeWriter();
        JSONSerializer serializer = new JSONSerializer(sw);
        // With no map, the serializer keeps its default features.
        if(configues!=null){
            for(Map.Entry<SerializerFeature,Boolean> item:configues.entrySet()){
                // Each entry switches one feature on or off.
                serializer.config(item.getKey(),item.getValue());
            }
        }
        serializer.write(v);
        return sw.toString();
    }
    
    /**
     * Looks up a feature by its enum name and prints its bit mask. valueOf throws for an unknown
     * name.
     */
    public static void main(String[] args)
    {
        SerializerFeature d=SerializerFeature.valueOf("WriteMapNullValue");
        System.out.println(d.getMask());
    }

    public Map<SerializerFeature,Boolean> getConfigues()
    {
        return configues;
    }

    /**
     * <bean id="JsonSerialization" class="com.garnonia.pafa.utils.JsonSerializationImpl">
     *  <property name="configues">
     *    <map>
     *      <entry key="QuoteFieldNames" value="true"/>
     *    </map>
     *  </property>
     * </bean>
     */
    public void setConfigues(Map<SerializerFeature,Boolean> configues)
    {
        // The map is stored as given and read on every later serialization.
        this.configues = configues;
    }
}
