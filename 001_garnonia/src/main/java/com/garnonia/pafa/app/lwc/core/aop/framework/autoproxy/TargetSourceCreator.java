package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy;

import org.springframework.aop.TargetSource;
import org.springframework.beans.factory.BeanFactory;

/**
 * TargetSourceCreator.
 * 
 */

public interface TargetSourceCreator {
	/**
	 * Creates a TargetSource for the given bean.
	 */
	TargetSource getTargetSource(Object bean, String beanName,BeanFactory beanFactory);

}
