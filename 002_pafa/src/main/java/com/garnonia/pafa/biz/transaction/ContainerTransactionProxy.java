package com.garnonia.pafa.biz.transaction;

import org.aopalliance.intercept.MethodInvocation;

	/**
	 * Runs a method invocation inside the container transaction matching one propagation type.
	 */
	public interface ContainerTransactionProxy {
	
	/**
	 * TransactionAttribute.getPropagationBehavior()=PROPAGATION_REQUIRED .
	 * @param mi MethodInvocation 
	 * @param rollBackOnly 是否设置只回滚（true:只回滚，false:按正常机制）.
	 * @return 方法的返回对象.
	 * @throws Exception 执行方法抛出的异常.
	 */
	public Object forRequired(MethodInvocation mi,boolean rollBackOnly) throws Exception;
	
	/**
	 * TransactionAttribute.getPropagationBehavior()=PROPAGATION_REQUIRES_NEW .
	 * @param mi MethodInvocation .
	 * @param rollBackOnly 是否设置只回滚（true:只回滚，false:按正常机制）.
	 * @return 方法的返回对象.
	 * @throws Exception 执行方法抛出的异常.
	 */
	public Object forRequiresNew(MethodInvocation mi,boolean rollBackOnly) throws Exception;
	
	/**
	 * TransactionAttribute.getPropagationBehavior()=PROPAGATION_NOT_SUPPORTED .
	 * @param mi MethodInvocation .
	 * @param rollBackOnly 是否设置只回滚（true:只回滚，false:按正常机制）.
	 * @return 方法的返回对象.
	 * @throws Exception 执行方法抛出的异常.
	 */
	public Object forNotSupported(MethodInvocation mi,boolean rollBackOnly) throws Exception;
	
}
