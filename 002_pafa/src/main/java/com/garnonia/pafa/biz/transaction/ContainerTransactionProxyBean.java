/*
 * Stateless session bean that runs an AOP MethodInvocation from inside an EJB call so the
 * container's transaction covers it. Each method can first mark the container transaction
 * rollback-only and then proceeds. Runtime exceptions are rethrown unchanged, and every other
 * Throwable, Errors included, is wrapped in ForTransactionRollbackException.
 */
package com.garnonia.pafa.biz.transaction;

import javax.ejb.CreateException;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.ejb.support.AbstractStatelessSessionBean;

	/**
 * <p>
 * 代理服务
 * </p>
 * 
 */
public  class ContainerTransactionProxyBean extends AbstractStatelessSessionBean implements ContainerTransactionProxy {

	/**
	 * The three methods share this body; only forNotSupported differs, by tolerating the absence
	 * of a transaction when marking rollback-only.
	 */
	public Object forRequired(MethodInvocation mi, boolean rollBackOnly)
			throws Exception {
		try{
			if(rollBackOnly){
				this.getSessionContext().setRollbackOnly();
			}
			return mi.proceed();
		}catch (Throwable e) {
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new ForTransactionRollbackException(e);
		}		
	}
	
	public Object forRequiresNew(MethodInvocation mi, boolean rollBackOnly)
			throws Exception {
		try{
			if(rollBackOnly){
				this.getSessionContext().setRollbackOnly();
			}
			return mi.proceed();
		}catch (Throwable e) {
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new ForTransactionRollbackException(e);
		}	
	}
	
	public Object forNotSupported(MethodInvocation mi, boolean rollBackOnly)
			throws Exception {
		try{
			if(rollBackOnly){
				try{
					this.getSessionContext().setRollbackOnly();
				}catch (IllegalStateException noTransaction) {
					// NOT_SUPPORTED runs without a transaction, so there is nothing to mark
				}
			}
			return mi.proceed();
		}catch (Throwable e) {
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new ForTransactionRollbackException(e);
		}	
	}
	

	
	/**
	 * The lifecycle hooks are empty because the bean keeps no state between calls.
	 */
	protected void onEjbCreate() throws CreateException {		
		
	}


	public ContainerTransactionProxyBean() {
		super();
	}

	
	public void ejbCreate() throws CreateException {
	}

	public void ejbRemove() {
	}

	

}
