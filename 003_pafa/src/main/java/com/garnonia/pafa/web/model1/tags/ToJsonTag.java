/*
 * Writes an object as JSON into the page, optionally as a script that assigns it to a JavaScript
 * variable. doEndTag delegates to outJson, which relies on the static toJson; toJson can also be
 * called directly with any object and date pattern.
 */
package com.garnonia.pafa.web.model1.tags;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * 将指定的对象，转换成对象 json格式或对象
 * 
 * 
 */
public class ToJsonTag extends TagSupport{

	private static final long serialVersionUID = 1L;
	//指定要转换的目标
	private Object target;
	
	//指定是否将转换后的结果，设置到一个js变量中
	private String jsVar;
	
	//设置日期的格式化
	private String dateFormat;
	@Override
	public int doEndTag() throws JspException {
		try {
			outJson();
		} catch (IOException e) {
			throw new JspException(e);
		}
		return super.doEndTag();
	}

	
	private void outJson() throws IOException {
		JspWriter out = pageContext.getOut();
		// With jsVar 'data' and a map {a=1}, the output is a script element containing
		// data={"a":1};. Without jsVar, only the JSON text is written.
		if(jsVar!=null){
			out.write("<script type='text/javascript'>\n");
			out.write(jsVar);
			out.write("=");
		}
		// A null target writes the JavaScript literal undefined rather than JSON null.
		if(target==null){
			out.write("undefined");
		}else{
			out.write(toJson(target,dateFormat).toString());
		}
		if(jsVar!=null){
			out.write(";\n</script>\n");
		}
	
	}
	
	/**
	 * A new mapper is created on every call, so the date format set here does not carry over to
	 * other calls.
	 */
	public static String toJson(Object v,String dateFormat){
		StringWriter sw = new StringWriter();
		try {
			ObjectMapper objectMapper = createObjectMapper();
			// Without dateFormat, dates keep Jackson's default (milliseconds).
			if(dateFormat!=null){
				objectMapper.getSerializationConfig().setDateFormat(new SimpleDateFormat(dateFormat));
			}
			objectMapper.writeValue(sw, v);
			return sw.toString();
		} catch (Exception e) {
			// Any failure, including an invalid date pattern, is rethrown as a
			// PafaRuntimeException naming the value's class and string form.
			throw new PafaRuntimeException(v.getClass().getName()+"["+v+"] toJson error:"+e.getMessage(), e);
		}
		
	  }

	private static ObjectMapper createObjectMapper(){
		ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
			objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
			objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
			objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return objectMapper;
	}


	public Object getTarget() {
		return target;
	}


	public void setTarget(Object target) {
		this.target = target;
	}


	public String getJsVar() {
		return jsVar;
	}


	public void setJsVar(String jsVar) {
		this.jsVar = jsVar;
	}


	public String getDateFormat() {
		return dateFormat;
	}


	public void setDateFormat(String dateFortmat) {
		this.dateFormat = dateFortmat;
	}

	
}
