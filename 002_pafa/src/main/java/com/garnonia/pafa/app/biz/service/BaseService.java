/*
 * Base service that implements Spring's BeanNameAware, BeanFactoryAware, InitializingBean and
 * DisposableBean, so the container fills the name and context fields before afterPropertiesSet
 * runs. Both lifecycle hooks are empty here, and subclasses override them, as MessengerDS does
 * with afterPropertiesSet to open its connection.
 */
package com.garnonia.pafa.app.biz.service;

import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.logging2.Logger;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Description: <br>
 * 自定义业务逻辑处理单元。 <br>
 * 只可再两种Service中使用 <br>
 * 1.Facade <br>
 * 2.操作中内部使用 <br>
 */
public class BaseService implements Service, BeanNameAware, DisposableBean,
		InitializingBean, BeanFactoryAware {
	/**
	 * beanFactory
	 */
	protected BeanFactory context;
	protected String name;
	/**
	 * Fetched from the PafaCoreContexton singleton when each instance is constructed.
	 */
	protected Logger tracer = PafaCoreContexton.getInstance().getTracer();

	public void setBeanName(String name) {
		this.name = name;
	}

	/**
	 * Declares no checked exception, unlike the destroy in AbstractService.
	 */
	public void destroy() {
	}

	public void afterPropertiesSet() throws BusinessServiceException {
	}

	/**
	 * Called by the container before afterPropertiesSet, so the context field is set by the time
	 * initialisation code runs.
	 */
	public void setBeanFactory(BeanFactory beanFactory) {
		this.context = beanFactory;
	}
}
