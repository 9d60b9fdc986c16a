/*
 * Jackson-backed JSON binding: one lenient ObjectMapper reads strings or readers into a target
 * class, maps, arrays or lists, and toBean and toBeanList wrap failures in BindException. toMap
 * and toMapList delegate to those generic methods, and list binding goes through an array read. As
 * a Spring InitializingBean it installs itself as the shared JsonBindSupport instance once its
 * properties are set.
 */
package com.garnonia.pafa.bind.json;

import com.garnonia.pafa.bind.BindException;

import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.InitializingBean;

class JsonBindSupportImpl extends JsonBindSupport implements InitializingBean  {
	/**
	 * The objectMapper field initializer runs right after super() and before this body, so the
	 * mapper already exists when it is configured, even though it is declared below.
	 */
	public JsonBindSupportImpl() {
		super();
		objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		objectMapper.configure(DeserializationConfig. Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);		
	}

	ObjectMapper objectMapper = new ObjectMapper();
	public <T> T toBean(Class<T> targetClazz,String value) throws BindException{
		try{
			return objectMapper.readValue(value,targetClazz);
		}catch (Exception e) {
			throw new BindException("JsonTo["+targetClazz.getName()+"] error:"+e.getMessage(),e);
		}
	}
	public <T> T toBean(Class<T> targetClazz, Reader reader) {
		try{
			return objectMapper.readValue(reader,targetClazz);
		}catch (Exception e) {
			throw new BindException("JsonTo["+targetClazz.getName()+"] error:"+e.getMessage(),e);
		}
	}
	@Override
	public Map<Object, Object> toMap(Reader reader) {
		return this.toBean(Map.class, reader);
	}
	@Override
	public Map<Object, Object> toMap(String value) {
		return this.toBean(Map.class, value);
	}
	/**
	 * Reading into the array class of clazz makes Jackson expect a JSON array; for Map this asks
	 * for Map[].
	 */
	public <T> T[] _bindArray(Class<T> clazz,String json)throws Exception{
		return (T[]) objectMapper.readValue(json,Array.newInstance(clazz, 0).getClass());
	}
	@Override
	public List<Map> toMapList(String json) {
		return toBeanList(Map.class,json);
	}
	/**
	 * A JSON null literal gives a null list rather than an empty one; for example "[{a:1},{b:2}]"
	 * gives a list of two maps.
	 */
	public <T> List<T> toBeanList(Class<T> clazz,String json)
	{
		T  datas[];
		try{
			datas=_bindArray(clazz, json);			
	    }catch (Exception e) {
	    	throw new BindException("Bind List for["+clazz.getName()+"]=[" +json+"]error:"+e.getMessage(),e);
		}
		if(datas==null)return null;
		ArrayList<T> list=new ArrayList<T>();
		for(T t:datas)list.add(t);
		return list;
	}
	public void afterPropertiesSet() throws Exception{
		JsonBindSupport.instance=this;
	}
}
