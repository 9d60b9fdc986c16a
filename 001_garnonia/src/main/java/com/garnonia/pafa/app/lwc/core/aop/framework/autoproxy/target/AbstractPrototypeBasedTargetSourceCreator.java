/*
 * Replaces selected beans with proxies whose targets come from a prototype-based target source. As
 * a BeanPostProcessor it runs after each bean is initialized. getTargetSource asks the subclass
 * for an empty target source, copies the bean's merged definition into a private child factory as
 * a prototype, and points the target source at it. postProcessAfterInitialization then wraps that
 * source in an interface proxy. The factory injected through setBeanFactory is the one consulted
 * during post-processing.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target;

import com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.TargetSourceCreator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.target.AbstractPrototypeBasedTargetSource;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.util.ClassUtils;

/**
 * 基于prototype的TargetSource创建策略：子类选定TargetSource的类型(pooling, prototype, thread-local)，
 * 这里将bean定义复制为内部BeanFactory中的prototype定义，供该TargetSource创建目标对象。
 * <p>在Spring容器中配置为bean时，子类选中的bean被替换为以其TargetSource为目标的代理。
 *
 */
public abstract class AbstractPrototypeBasedTargetSourceCreator implements TargetSourceCreator, BeanPostProcessor,
		BeanFactoryAware {

	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Injected by the container through BeanFactoryAware. While it is null, the instanceof test in
	 * postProcessAfterInitialization fails and every bean passes through unchanged.
	 */
	private BeanFactory beanFactory;

	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public final TargetSource getTargetSource(Object bean, String beanName, BeanFactory factory) {
		AbstractPrototypeBasedTargetSource prototypeTargetSource = createPrototypeTargetSource(bean, beanName, factory);
		if (prototypeTargetSource == null) {
			return null;
		}
		// getMergedBeanDefinition is only available on a configurable listable factory, so any
		// other factory type yields no target source, with a warning.
		if (!(factory instanceof ConfigurableListableBeanFactory)) {
			logger.warn("Cannot create a prototype based TargetSource with a BeanFactory that isn't a ConfigurableListableBeanFactory");
			return null;
		}
		// Infrastructure bean factory: shares parent, holds the bean's definition as a prototype
		RootBeanDefinition definition = new RootBeanDefinition(
				(RootBeanDefinition) ((ConfigurableListableBeanFactory) factory).getMergedBeanDefinition(beanName));
		// The copy is forced to prototype scope so each target the source requests is a new
		// instance. The container's own definition is not modified.
		definition.setScope(BeanDefinition.SCOPE_PROTOTYPE);
		// The real factory is the parent, so the copied definition's dependencies still resolve
		// against the container's beans.
		DefaultListableBeanFactory internalFactory = new DefaultListableBeanFactory(factory);
		internalFactory.registerBeanDefinition(beanName, definition);

		// Both must be set after the subclass creates the source. The source fetches targets under
		// this name from the internal factory.
		prototypeTargetSource.setTargetBeanName(beanName);
		prototypeTargetSource.setBeanFactory(internalFactory);
		return prototypeTargetSource;
	}

	public Object postProcessBeforeInitialization(Object bean, String beanName) {
		return bean;
	}

	public Object postProcessAfterInitialization(Object bean, String beanName) {
		// Beans without a definition of their own in this factory are returned as they are.
		if (!(this.beanFactory instanceof ConfigurableListableBeanFactory)
				|| !((ConfigurableListableBeanFactory) this.beanFactory).containsBeanDefinition(beanName)) {
			return bean;
		}
		TargetSource targetSource = getTargetSource(bean, beanName, this.beanFactory);
		if (targetSource == null) {
			return bean;
		}
		ProxyFactory proxyFactory = new ProxyFactory();
		proxyFactory.setTargetSource(targetSource);
		// The proxy is built from every interface the bean's class implements. Callers should use
		// the bean through those interfaces.
		proxyFactory.setInterfaces(ClassUtils.getAllInterfacesForClass(bean.getClass()));
		return proxyFactory.getProxy();
	}

	/**
	 * @return 为bean新建的TargetSource(尚未设置目标bean名和BeanFactory)，不需要时返回null
	 */
	protected abstract AbstractPrototypeBasedTargetSource createPrototypeTargetSource(Object bean, String beanName,
			BeanFactory factory);

}
