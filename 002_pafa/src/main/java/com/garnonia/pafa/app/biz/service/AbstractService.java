/*
 * Base for request-response services: subclasses implement doService, and the setBeanName and
 * setBeanFactory callbacks store the bean name and bean factory in protected fields for subclasses
 * to use. The destroy and afterPropertiesSet hooks do nothing unless overridden.
 */
package com.garnonia.pafa.app.biz.service;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import org.springframework.beans.BeansException;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.logging2.Logger;

import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractService implements Service {
	/**
	 * beanFactory
	 */
	protected BeanFactory context;
	protected String name;
	/**
	 * Taken from the PafaCoreContexton singleton once per instance, when the object is
	 * constructed.
	 */
	protected Logger tracer = PafaCoreContexton.getInstance().getTracer();

	/**
	 * 外观服务请求应答方法
	 * 
	 * @param request
	 * @return the service response
	 */
	public abstract ServiceResponse doService(ServiceRequest request) throws BusinessServiceException;

	public void setBeanName(String name) {
		this.name = name;
	}

	public void destroy() throws Exception {
	}

	public void afterPropertiesSet() throws BusinessServiceException {
	}

	/**
	 * Subclasses reach other beans through this stored factory.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.context = beanFactory;
	}
}
