/*
 * Contract for rendering a named template with a model into JSON, written to a Writer or returned
 * as a string, optionally with a charset, and for class-relative template names.
 */
package com.garnonia.pafa.bind.json.templates;

import java.io.IOException;
import java.io.Writer;

public interface JsonTemplateSupport {
	public void parse(String templateName, Object bean, Writer out,String charset) throws IOException;
	public void parse(String templateName, Object bean, Writer out) throws IOException;
	public String parse(String templateName, Object bean) throws IOException;
	public String parse(String templateName, Object bean,String charset)throws IOException;
	public String getFullTemplateName(Class<?>hosts,String templateName);
}
