package com.garnonia.pafa.app.lwc.service.transaction.interceptor;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * <p>
 * 混合使用全局或者本地事务管理器
 * 
 * 
 */
public class MixedTransactionManager implements PlatformTransactionManager {

	/**
	 * 全局事务管理器
	 */
	private PlatformTransactionManager globalTransactionManager;

	/**
	 * 本地事务管理器
	 */
	private PlatformTransactionManager localTransactionManager;

	/**
	 * 各个进行中事务所属的事务管理器
	 */
	private final Map<TransactionStatus, PlatformTransactionManager> delegates = Collections
			.synchronizedMap(new IdentityHashMap<TransactionStatus, PlatformTransactionManager>());

	/**
	 * @param transactionManager
	 *            the globalTransactionManager to set
	 */
	public void setGlobalTransactionManager(
			PlatformTransactionManager transactionManager) {
		this.globalTransactionManager = transactionManager;
	}

	/**
	 * @return the globalTransactionManager
	 */
	public PlatformTransactionManager getGlobalTransactionManager() {
		return globalTransactionManager;
	}

	/**
	 * @param transactionManager
	 *            the localTransactionManager to set
	 */
	public void setLocalTransactionManager(
			PlatformTransactionManager transactionManager) {
		this.localTransactionManager = transactionManager;
	}

	/**
	 * @return the localTransactionManager
	 */
	public PlatformTransactionManager getLocalTransactionManager() {
		return localTransactionManager;
	}

	/**
	 * 根据事务属性选择全局或本地事务管理器
	 * 
	 * @param transAtt
	 * @return
	 */
	public PlatformTransactionManager getDelegator(
			MixedTransactionAttribute transAtt) {

		// A global attribute picks the global manager and anything else the local one; a manager
		// that was never set comes back as null.
		if (transAtt.isGlobal()) {
			return globalTransactionManager;
		}
		return localTransactionManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.transaction.PlatformTransactionManager#getTransaction
	 * (org.springframework.transaction.TransactionDefinition)
	 */
	@Override
	public TransactionStatus getTransaction(TransactionDefinition definition) {

		// The cast means every definition passed in must be a MixedTransactionAttribute, or a
		// ClassCastException is thrown. The chosen manager is kept with the status it returns, for
		// commit and rollback of that status.
		PlatformTransactionManager delegate = getDelegator((MixedTransactionAttribute) definition);
		TransactionStatus status = delegate.getTransaction(definition);
		delegates.put(status, delegate);
		return status;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.transaction.PlatformTransactionManager#commit(org
	 * .springframework.transaction.TransactionStatus)
	 */
	@Override
	public void commit(TransactionStatus status) {
		delegates.remove(status).commit(status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.transaction.PlatformTransactionManager#rollback(org
	 * .springframework.transaction.TransactionStatus)
	 */
	@Override
	public void rollback(TransactionStatus status) {
		delegates.remove(status).rollback(status);
	}

}
