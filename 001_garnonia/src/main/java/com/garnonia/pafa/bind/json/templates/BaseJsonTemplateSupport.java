/*
 * Renders a named template against a model and emits JSON: subclasses supply doParse, which
 * renders into an in-memory buffer, and parse then copies that buffer to the caller's writer,
 * first converting it through Xml2Json when the name ends in .xml. The string-returning and
 * charset-less overloads all funnel into the four-argument parse. getFullTemplateName resolves
 * relative names against the package of a given class.
 */
package com.garnonia.pafa.bind.json.templates;

import com.garnonia.pafa.bind.json.xml.Xml2Json;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseJsonTemplateSupport implements JsonTemplateSupport {
	private Log log=LogFactory.getLog(getClass());
	/**
	 * Null, empty, or names starting with / or \ come back unchanged; otherwise "a.xml" with class
	 * com.x.Foo gives "/com/x/a.xml".
	 */
	public String getFullTemplateName(Class<?> hostsClazz,String templateName)
	{
		if(templateName==null)
		{
			return templateName;			
		}
		if(templateName.length()==0)
		{
			return templateName;
		}
		if(templateName.charAt(0)=='/')
		{
			return templateName;
		}
		if(templateName.charAt(0)=='\\')
		{
			return templateName;			
		}
		String className=hostsClazz.getName();
		String path=className.substring(0, className.lastIndexOf('.'));
		path=path.replaceAll("\\.", "/");
		return "/"+path+"/"+templateName;		
	}
	public void parse(String templateName,Object modelObj,Writer out)throws IOException
	{
		this.parse(templateName, modelObj, out,(String)null);
	}
	public String parse(String templateName,Object modelObj)throws IOException
	{
		return this.parse(templateName, modelObj,(String)null);
	}
	public String parse(String templateName,Object modelObj,String charset)throws IOException
	{
		CharArrayWriter caw=new CharArrayWriter(128);
		parse(templateName,modelObj,caw,charset);
		return caw.toString();
	}
	/**
	 * The extension check ignores case and runs before rendering; buffering means out gets nothing
	 * if doParse throws, and any Throwable from it becomes a PafaRuntimeException.
	 */
	public void parse(String templateName,Object model,Writer out,String charset)throws IOException
	{
		boolean isXml=false;
		boolean isJson=false;
		if(templateName.toLowerCase().endsWith(".xml"))	isXml=true;
		else if(templateName.toLowerCase().endsWith(".js")) isJson=true;
		else{
			throw new PafaRuntimeException("Unsupport file type." );
		}
		long t1=System.currentTimeMillis();
		CharArrayWriter tempOut=new CharArrayWriter(256);
		try{
			doParse(templateName,model,tempOut,charset);
		}catch (Throwable e) {
			throw new PafaRuntimeException("Parse template["+templateName+"] error.",e);
		}
		if(isXml)
		{
			Xml2Json xml2json=new Xml2Json(tempOut.toString());
			String json=null;
			json=xml2json.parseXml(null);
			out.write(json);
		}else if(isJson)
		{
			out.write(tempOut.toString());	
		}
		long t2 = System.currentTimeMillis();
		if (log.isDebugEnabled()) {
			log.debug("Parse[" + templateName + "] to json completed,use "
					+ (t2 - t1) + "ms");
		}

	}
	protected  abstract void doParse(String templateName,Object model,Writer out,String charset)throws Throwable;
}
