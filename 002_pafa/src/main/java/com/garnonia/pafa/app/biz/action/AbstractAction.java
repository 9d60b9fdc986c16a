/*
 * Base class for actions run as Spring beans, where subclasses supply perform. The container
 * callbacks store the bean's own name and the bean factory that created it, so subclasses can look
 * up other beans by name. The init and destroy hooks do nothing unless overridden. Each instance
 * takes its tracer from the core context singleton when it is constructed.
 */
package com.garnonia.pafa.app.biz.action;

import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.logging2.Logger;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public abstract class AbstractAction implements Action, BeanFactoryAware, BeanNameAware,
		InitializingBean, DisposableBean {

	/**
	 * Holds nothing until Spring calls setBeanFactory, so subclass lookups through it depend on
	 * that injection having happened first.
	 */
	protected BeanFactory context;

	protected String name;

	protected Logger tracer = PafaCoreContexton.getInstance().getTracer();

	public abstract ServiceResponse perform(ServiceRequest request) throws BusinessServiceException;

	public void setBeanName(String name) {
		this.name = name;
	}

	public void destroy() {
	}

	public void afterPropertiesSet() {
	}

	public void setBeanFactory(BeanFactory beanFactory) {
		this.context = beanFactory;
	}
}
