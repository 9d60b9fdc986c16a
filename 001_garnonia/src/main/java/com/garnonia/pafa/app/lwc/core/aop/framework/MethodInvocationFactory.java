/*
 * Contract for supplying the MethodInvocation that carries an AOP call through its interceptor
 * chain, and for taking it back afterwards so that an implementation may reuse invocations from a
 * pool.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework;

import java.lang.reflect.Method;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.AdvisedSupport;

/**
 * MethodInvocationFactory.
 * 
 */
public interface MethodInvocationFactory {
	MethodInvocation getMethodInvocation(Object proxy, Method method,
			Class targetClass, Object target, Object[] arguments,
			List interceptors, AdvisedSupport config);
	/**
	 * MethodInvocation已执行结束并被拦截器链使用完毕后，
	 * 所拥有的资源会被释放，请实现在MethodInvocation中的资源回收逻辑， 
	 * 当你的代码使用了pooling方式重用MethodInvocation时，需要实现此方法以归还到池中
	 * @param methodInvocation
	 */
	void release(MethodInvocation methodInvocation);
}
