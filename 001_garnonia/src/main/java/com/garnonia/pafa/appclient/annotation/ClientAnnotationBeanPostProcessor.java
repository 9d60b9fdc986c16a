/*
 * Fills annotated fields of every Spring bean once that bean has finished initializing, by handing
 * it to a ClientAnnotationBeanUtils. The utils object is built in afterPropertiesSet from the
 * application context and the two default settings. Spring injects the context and properties
 * before that callback, and binding needs the utils to exist, so this order must hold. The
 * before-initialization hook passes beans through unchanged.
 */
package com.garnonia.pafa.appclient.annotation;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;

public class ClientAnnotationBeanPostProcessor implements BeanPostProcessor,
		Ordered,
		ApplicationContextAware,InitializingBean {
	/**
	 * Bean name that binders fall back to when an annotation names none; stays null unless
	 * configured.
	 */
	private String defaultPafaAc;
	/**
	 * Data type handed to binders as their default, "map" unless overridden.
	 */
	private String defaultDataType = "map";
	private ClientAnnotationBeanUtils utils;

	private ApplicationContext applicationContext;

	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Defaults are copied into the utils here, so calling a setter after this point changes
		// only this object's field, not the binding behaviour.
		this.utils = new ClientAnnotationBeanUtils(this.applicationContext);
		this.utils.setDefaultDataType(this.defaultDataType);
		this.utils.setDefaultPafaAc(this.defaultPafaAc);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.config.BeanPostProcessor#postProcessAfterInitialization(java.lang.Object,
	 *      java.lang.String)
	 */
	public Object postProcessAfterInitialization(Object bean, String beanName)
	throws BeansException {
		// Runs after the bean's own init callbacks; a binding failure surfaces as
		// InvalidPropertyException and aborts that bean's creation. The same instance is returned,
		// not a wrapper.
		this.utils.bind(bean);
		return bean;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.config.BeanPostProcessor#postProcessBeforeInitialization(java.lang.Object,
	 *      java.lang.String)
	 */
	public Object postProcessBeforeInitialization(Object bean, String beanName)
			throws BeansException {

		return bean;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.core.Ordered#getOrder()
	 */
	public int getOrder() {
		// Order 0 among Ordered post-processors; lower values run earlier.
		return 0;
	}

	/**
	 * default defined <code>PafaAc</code> bean name, used when an annotation
	 * declares no pafaAc. The named bean must be defined in applicationContext.
	 * 
	 * @return
	 */
	public String getDefaultPafaAc() {
		return defaultPafaAc;
	}

	/**
	 * 
	 * @param defaultPafaAc
	 */
	public void setDefaultPafaAc(String defaultPafaAc) {
		this.defaultPafaAc = defaultPafaAc;
	}

	public String getDefaultDataType() {
		return defaultDataType;
	}

	/**
	 * Only has effect when set before afterPropertiesSet runs.
	 */
	public void setDefaultDataType(String defaultDataType) {
		this.defaultDataType = defaultDataType;
	}

}
