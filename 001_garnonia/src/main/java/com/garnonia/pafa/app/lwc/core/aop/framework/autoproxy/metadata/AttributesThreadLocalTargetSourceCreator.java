/*
 * Gives a bean a new ThreadLocalTargetSource when its runtime class carries ThreadLocalAttribute
 * metadata, as reported by the supplied Attributes source, and returns null otherwise.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.metadata;

import com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target.AbstractPrototypeBasedTargetSourceCreator;
import com.garnonia.pafa.app.lwc.core.metadata.Attributes;

import java.util.Collection;

import org.springframework.aop.target.AbstractPrototypeBasedTargetSource;
import org.springframework.aop.target.ThreadLocalTargetSource;
import org.springframework.beans.factory.BeanFactory;

/**
 * 基于Metadata(annotations) 的Object ThreadLocal pool 创建策略
 *
 */
public class AttributesThreadLocalTargetSourceCreator extends AbstractPrototypeBasedTargetSourceCreator{
	private final Attributes attributes;

	public AttributesThreadLocalTargetSourceCreator(Attributes attributes) {
		this.attributes = attributes;
	}

	@Override
	protected AbstractPrototypeBasedTargetSource createPrototypeTargetSource(Object bean, String beanName,
			BeanFactory bf) {
		Class beanClass = bean.getClass();
		// Any number of ThreadLocalAttribute entries counts here, and only their presence on the
		// class matters; beanName and the bean factory are not consulted.
		Collection atts = this.attributes.getAttributes(beanClass,ThreadLocalAttribute.class);
		if (atts.isEmpty()) {
			return null;
		}
		return new ThreadLocalTargetSource();
	}

}
