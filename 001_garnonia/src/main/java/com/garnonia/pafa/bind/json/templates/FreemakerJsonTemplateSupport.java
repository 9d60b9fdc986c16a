/*
 * FreeMarker backend for BaseJsonTemplateSupport: doParse fetches the template from the injected
 * FreeMarkerConfigurer's configuration, passing the charset when one is given, and processes it
 * against the model into the writer.
 */
package com.garnonia.pafa.bind.json.templates;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import freemarker.template.SimpleHash;
import freemarker.template.Template;

import java.io.Writer;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

public class FreemakerJsonTemplateSupport extends BaseJsonTemplateSupport {
	private FreeMarkerConfigurer freemakerConfiguration;

	protected void doParse(String templateName, Object model, Writer out,
			String charset) throws Throwable {
		Template template = null;
		if (charset != null) {
			template = freemakerConfiguration.getConfiguration().getTemplate(
					templateName, charset);
		} else {
			template = freemakerConfiguration.getConfiguration().getTemplate(
					templateName);
		}
		if (template == null) {
			throw new PafaRuntimeException("Not found template[" + templateName
					+ "].");
		}

		// A Map model becomes the template root directly; any other object is flattened with
		// BeanUtils.describe, so templates see its readable bean properties by name.
		SimpleHash root = null;
		if (model instanceof Map) {
			root = new SimpleHash((Map<?, ?>) model);
		} else {
			root = new SimpleHash(BeanUtils.describe(model));
		}
		template.process(root, out);

	}

	public FreeMarkerConfigurer getFreemakerConfiguration() {
		return freemakerConfiguration;
	}

	public void setFreemakerConfiguration(
			FreeMarkerConfigurer freemakerConfiguration) {
		this.freemakerConfiguration = freemakerConfiguration;
	}
}
