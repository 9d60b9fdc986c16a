/*
 * Writes objects as JSON through one static ObjectMapper shared by all callers; toJson(Object)
 * renders into a StringWriter and returns its text, and any writing failure becomes a
 * PafaRuntimeException naming the value's class and its text.
 */
package com.garnonia.pafa.bind.json;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.StringWriter;
import java.io.Writer;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonSerialization 
{
	static ObjectMapper cache= createObjectMapper();
	private static ObjectMapper createObjectMapper()
	{
		ObjectMapper objectMapper = new ObjectMapper();
		// These reader features (single quotes, comments, unquoted names, ignored unknown
		// properties) do not change output, since this class only writes.
		objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		objectMapper.configure(DeserializationConfig. Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);		
		return objectMapper;
	}
	public static void toJson(Object v,Writer out)
	{
		try
		{
			cache.writeValue(out, v);
		}
		catch (Exception e)
		{
			throw new PafaRuntimeException(v.getClass().getName()+"["+v+"] toJson error:"+e.getMessage(),e);			
		}
	}
	 public static String toJson(Object v)
	 {
		 StringWriter sw=new StringWriter();
		 toJson(v, sw);
		 return sw.toString();
	 }
}
