/*
 * Pooling strategy for the prototype-based creator. A bean for which the subclass supplies a
 * PoolingAttribute is served from a commons-pool target source whose maximum size is the
 * attribute's size.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target;

import org.springframework.aop.target.AbstractPrototypeBasedTargetSource;
import org.springframework.aop.target.CommonsPoolTargetSource;
import org.springframework.beans.factory.BeanFactory;

/**
 * Object Pool 创建策略：bean带有PoolingAttribute时，以commons-pool对象池作为其TargetSource，
 * 池的最大容量取自该标注。
 *
 */
public abstract class AbstractPoolingTargetSourceCreator extends AbstractPrototypeBasedTargetSourceCreator {

	protected final AbstractPrototypeBasedTargetSource createPrototypeTargetSource(Object bean, String beanName,
			BeanFactory beanFactory) {
		PoolingAttribute poolingAttribute = getPoolingAttribute(bean, beanName, beanFactory);
		// No attribute means no target source, which the base class takes as leaving the bean
		// unproxied.
		if (poolingAttribute == null) {
			return null;
		}
		// Only the cap is set here. The base class's getTargetSource fills in the target bean name
		// and factory afterwards.
		CommonsPoolTargetSource poolingTargetSource = new CommonsPoolTargetSource();
		poolingTargetSource.setMaxSize(poolingAttribute.getSize());
		return poolingTargetSource;
	}

	/**
	 * @return bean的PoolingAttribute，不需要池化时返回null
	 */
	protected abstract PoolingAttribute getPoolingAttribute(Object bean, String beanName, BeanFactory beanFactory);

}
