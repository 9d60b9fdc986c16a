package com.garnonia.pafa.job;

import java.lang.reflect.Method;

import org.springframework.context.ApplicationContext;

/**
 * Job that calls a no-argument method on a named bean looked up from the context each time it
 * runs.
 */
public class AnnotationBeanJob extends SimpleJob {
	private String targetBeanName;
	private Method method;
	@Override
	public void execute(ApplicationContext context) throws Exception {
		// The bean is fetched on every run, so prototype beans get a new instance per execution.
		method.invoke(context.getBean(targetBeanName));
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
