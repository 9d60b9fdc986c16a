/*
 * Gives a bean a new PrototypeTargetSource when its runtime class carries PrototypeAttribute
 * metadata, as reported by the supplied Attributes source, and returns null otherwise.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.metadata;

import com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target.AbstractPrototypeBasedTargetSourceCreator;
import com.garnonia.pafa.app.lwc.core.metadata.Attributes;

import java.util.Collection;

import org.springframework.aop.target.AbstractPrototypeBasedTargetSource;
import org.springframework.aop.target.PrototypeTargetSource;
import org.springframework.beans.factory.BeanFactory;

/**
 * 基于Metadata(annotations) 的Object Prototype 创建策略
 *
 */
public class AttributesPrototypeTargetSourceCreator extends AbstractPrototypeBasedTargetSourceCreator {
	
	private final Attributes attributes;

	public AttributesPrototypeTargetSourceCreator(Attributes attributes) {
		this.attributes = attributes;
	}

	@Override
	protected AbstractPrototypeBasedTargetSource createPrototypeTargetSource(Object bean, String beanName,
			BeanFactory bf) {
		Class beanClass = bean.getClass();
		// Any number of PrototypeAttribute entries counts here, unlike the pooling creator, which
		// rejects more than one; the attribute objects themselves are never read.
		Collection atts = this.attributes.getAttributes(beanClass,PrototypeAttribute.class);
		if (atts.isEmpty()) {
			return null;
		}
		return new PrototypeTargetSource();
	}

}
