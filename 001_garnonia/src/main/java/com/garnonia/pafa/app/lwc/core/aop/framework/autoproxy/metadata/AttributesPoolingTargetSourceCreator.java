/*
 * Decides per bean whether to pool it by reading PoolingAttribute metadata from the bean's runtime
 * class through the supplied Attributes source, and hands the single attribute found, or null, to
 * the abstract base.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.metadata;

import com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target.AbstractPoolingTargetSourceCreator;
import com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target.PoolingAttribute;
import com.garnonia.pafa.app.lwc.core.metadata.Attributes;

import java.util.Collection;

import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.BeanFactory;

/**
 * 基于Metadata(annotations) 的Object Pool 创建策略
 *
 */
public class AttributesPoolingTargetSourceCreator extends
		AbstractPoolingTargetSourceCreator {
	
	private final Attributes attributes;

	public AttributesPoolingTargetSourceCreator(Attributes attributes) {
		this.attributes = attributes;
	}

	@Override
	protected PoolingAttribute getPoolingAttribute(Object bean, String beanName, BeanFactory beanFactory) {
		Class beanClass = bean.getClass();
		// Only the class is inspected, not beanName or the bean definition, so every bean of one
		// class gets the same answer. No attribute returns null, meaning no pooling; two or more
		// raise BeanDefinitionStoreException.
		Collection atts = this.attributes.getAttributes(beanClass,PoolingAttribute.class);
		if (atts.isEmpty()) {
			return null;
		}
		if (atts.size() > 1) {
			throw new BeanDefinitionStoreException("Cannot have more than one pooling attribute on " + beanClass);
		}
		return (PoolingAttribute)atts.iterator().next();
	}

}
