/*
 * Spring auto-proxy creator that, before normal proxying, marks a bean's class in TxnActionSet
 * when the transaction mapping has an entry for the bean name; a class already marked is not
 * looked up again.
 */
package com.garnonia.pafa.biz;

import com.garnonia.pafa.app.biz.Mapping;
import com.garnonia.pafa.biz.transaction.TxnActionSet;

import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.beans.BeansException;

public class PafaAdvisorAutoProxyCreator  extends DefaultAdvisorAutoProxyCreator {
	private Mapping txnActionMapping;
	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName)
			throws BeansException {
		// With no mapping set, no class is marked.
		if (this.txnActionMapping != null) {
			if (!TxnActionSet.isNeedTx(bean.getClass())) {
				if (this.txnActionMapping.get(beanName) != null) {
					TxnActionSet.setNeedTx(bean.getClass());
				}
			}
		}
		return super.postProcessAfterInitialization(bean, beanName);
	}
	
	public Mapping getTxnActionMapping() {
		return txnActionMapping;
	}

	public void setTxnActionMapping(Mapping txnActionMapping) {
		this.txnActionMapping = txnActionMapping;
	}

}
