/*
 * Runs a job by reflectively calling a stored no-argument method on a bean looked up by name in
 * the injected Spring BeanFactory; the name and method must be set before execute.
 */
package com.garnonia.pafa.job;

import java.lang.reflect.Method;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class AnnotationBeanJob extends SimpleJob implements BeanFactoryAware {
	private String targetBeanName;
	private Method method;
	private BeanFactory beanFactory;

	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	@Override
	public void execute() throws Throwable {
		// The bean is fetched on every run rather than cached, and anything the method throws
		// arrives wrapped in InvocationTargetException.
		method.invoke(beanFactory.getBean(targetBeanName));
	}
	public String getTargetBeanName() {
		return targetBeanName;
	}
	public void setTargetBeanName(String targetBeanName) {
		this.targetBeanName = targetBeanName;
	}
	public Method getMethod() {
		return method;
	}
	public void setMethod(Method method) {
		this.method = method;
	}
}
