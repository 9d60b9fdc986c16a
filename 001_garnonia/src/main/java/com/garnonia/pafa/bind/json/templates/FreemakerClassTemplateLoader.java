/*
 * Spring factory for a FreeMarker ClassTemplateLoader that finds templates as class-path resources
 * under rootPath, "/" by default, relative to a base class: the class named by clazz, loaded and
 * initialized through Spring's default class loader, or this factory's own class when clazz is
 * unset.
 */
package com.garnonia.pafa.bind.json.templates;

import freemarker.cache.ClassTemplateLoader;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.ClassUtils;

public class FreemakerClassTemplateLoader implements FactoryBean<Object> {

	private String rootPath="/";
	private String clazz;
	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
	
	public Object getObject() throws Exception {
		Class<?> temp = null;
		if (clazz == null) {
			temp = this.getClass();
		} else {
			temp = Class.forName(clazz, true, ClassUtils.getDefaultClassLoader());
		}
		return new ClassTemplateLoader(temp, rootPath);
	}

	public Class<?> getObjectType() {
		return ClassTemplateLoader.class;
	}

	public boolean isSingleton() {
		return true;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}
