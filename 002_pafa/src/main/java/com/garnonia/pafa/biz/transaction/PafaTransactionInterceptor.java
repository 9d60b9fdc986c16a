/*
 * Routes each intercepted call either through Spring's standard TransactionInterceptor handling
 * or, when txType is "Container", through a ContainerTransactionProxy that runs the invocation
 * inside container-managed transactions. On the container path, a per-thread TxNested counter
 * tells the outermost transactional call apart from calls nested in it. Only the outermost call
 * opens a container transaction, and inner REQUIRED calls join it. The rollbackOnly flag applies
 * to both paths: it marks Spring transaction statuses in prepareTransactionInfo and is passed to
 * the proxy on the container path.
 */
package com.garnonia.pafa.biz.transaction;

import javax.ejb.EJBException;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionInterceptor;

	/**
 * 
 * <p> 扩展TransactionInterceptor.
 *
 */
public class PafaTransactionInterceptor extends TransactionInterceptor {
	
	/**
	 * Only TX_TYPE_CONTAINER changes behaviour, since invoke compares txType against it alone; any
	 * other value uses Spring's handling.
	 */
	public static final String TX_TYPE_CONTAINER="Container";
	
	public static final String TX_TYPE_PAFA="Pafa";
	
	
	/**容器事务设置代理*/
	private ContainerTransactionProxy containerTransactionProxy;
	
	/***是否设置只回滚(true:只回滚，false:按正常机制).*/
	private boolean rollbackOnly;

	private String txType=TX_TYPE_PAFA;
	
	
	/**
	 * Nesting depth of container-path calls on the current thread. It is created by the outermost
	 * call and removed when an outermost REQUIRED or REQUIRES_NEW call ends.
	 */
	private   ThreadLocal<TxNested> txNestedTreadLocal =new  ThreadLocal<TxNested>();

	
	public Object invoke(MethodInvocation invocation) throws Throwable {
		if(txType.equals(TX_TYPE_CONTAINER)){
			return this.forContainerTransaction(invocation);
		}
		return super.invoke(invocation);		
	}	
	
	
	/**
	 * Checked exceptions are wrapped so that only the rollback-or-commit decision sees the
	 * wrapper.
	 */
	@Override
	protected void completeTransactionAfterThrowing(TransactionInfo txInfo,
			Throwable ex) {
		if(!(ex instanceof RuntimeException)){ex=new ForTransactionRollbackException(ex);}
		super.completeTransactionAfterThrowing(txInfo, ex);
	}


	/**
	 * Unwraps an EJBException to its cause, so the logged and rethrown exception is the one the
	 * target method threw.
	 */
	private Throwable getCase(Throwable th){
		if(th instanceof EJBException&&th.getCause()!=null){
			th=th.getCause();
		}
		return th;
	}
	
	//容器保证事务处理.
	private Object forContainerTransaction(MethodInvocation invocation)throws Throwable{
		// Container mode needs a proxy injected through setContainerTransactionProxy, and the call
		// fails before the target runs if none is set.
		if(this.containerTransactionProxy==null){
			throw new CannotCreateTransactionException("txType=["+TX_TYPE_CONTAINER+"],but Not set ContainerTransactionProxy.");
		}
		// Resolves the class behind any AOP proxy so the attribute source sees registrations and
		// annotations on the real target; this is null when the invocation has no target.
		Class<?> targetClass = (invocation.getThis() != null ? AopUtils.getTargetClass(invocation.getThis()) : null);
		
		TransactionAttribute txAttr=this.getTransactionAttributeSource().getTransactionAttribute(invocation.getMethod(), targetClass);
		
		// Without a transaction attribute the call proceeds with no transaction at all.
		if(txAttr!=null){
			
			// MANDATORY, NEVER and NESTED are rejected in container mode whether or not a call is
			// already active.
			if(TransactionDefinition.PROPAGATION_MANDATORY==txAttr.getPropagationBehavior()){
				throw new CannotCreateTransactionException("Container transaction not support PropagationBehavior=PROPAGATION_MANDATORY["+txAttr.getPropagationBehavior() +"].");
			}
			
			
			if(TransactionDefinition.PROPAGATION_NEVER==txAttr.getPropagationBehavior()){
				throw new CannotCreateTransactionException("Container transaction not support PropagationBehavior=PROPAGATION_NEVER["+txAttr.getPropagationBehavior() +"].");
			}
			
			if(TransactionDefinition.PROPAGATION_NESTED==txAttr.getPropagationBehavior()){
				throw new CannotCreateTransactionException("Container transaction not support PropagationBehavior=PROPAGATION_NESTED["+txAttr.getPropagationBehavior() +"].");
			}
			
			TxNested txNested=this.txNestedTreadLocal.get();
			
			// A count of zero means no container call is active on this thread, so this is the
			// outermost transactional call.
			if(txNested==null||txNested.getCount()==0){
				if(txNested==null){
					txNested=new TxNested();
					this.txNestedTreadLocal.set(txNested);
				}
				// Outermost REQUIRED and REQUIRES_NEW are both sent through forRequired, since
				// with no enclosing container call there is nothing for REQUIRES_NEW to suspend.
				if(TransactionDefinition.PROPAGATION_REQUIRED==txAttr.getPropagationBehavior()||TransactionDefinition.PROPAGATION_REQUIRES_NEW==txAttr.getPropagationBehavior()){
					txNested.addCount();
					try{
						try{
							if(this.logger.isInfoEnabled()){
								this.logger.info("Container transaction required for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] begin"+(rollbackOnly?"(rollbackOnly)":"")+"...");
							}
							Object temp=null;
							temp=this.containerTransactionProxy.forRequired(invocation, rollbackOnly);
							if(this.logger.isInfoEnabled()){
								this.logger.info("Container transaction required for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] completed...");
							}
							
							return temp;
						}catch (Throwable th) {
							th=getCase(th);
							this.logger.error("Container transaction required for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] rollback because exception:["+th.getClass().getName()+"]"+th.getMessage());
							throw th;
						}
					}finally{
						txNested.subCount();		
						this.txNestedTreadLocal.remove();
					}
				}
				// Outermost NOT_SUPPORTED and SUPPORTS run directly, without the proxy.
				if(TransactionDefinition.PROPAGATION_NOT_SUPPORTED==txAttr.getPropagationBehavior()){
					return invocation.proceed();
				}
				if(TransactionDefinition.PROPAGATION_SUPPORTS==txAttr.getPropagationBehavior()){
					return invocation.proceed();
				}
				throw new CannotCreateTransactionException("Not support PropagationBehavior=["+txAttr.getPropagationBehavior() +"].");
			}
			
			// Nested REQUIRED joins the enclosing container transaction by proceeding directly.
			if(TransactionDefinition.PROPAGATION_REQUIRED==txAttr.getPropagationBehavior()){
				return invocation.proceed();
			}
			
			// Nested REQUIRES_NEW goes through forRequiresNew, and the count rises during the call
			// so deeper calls know they are nested. Example: an outer REQUIRED sets the count to
			// 1, this call raises it to 2, and it returns to 1 afterwards.
			if(txAttr!=null&&txAttr.getPropagationBehavior()==TransactionDefinition.PROPAGATION_REQUIRES_NEW){
				try{
					try{
						txNested.addCount();
						if(this.logger.isInfoEnabled()){
							this.logger.info("Container transaction requires new for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] begin"+(rollbackOnly?"(rollbackOnly)":"")+"...");
						}
						Object temp=null;
						temp=this.containerTransactionProxy.forRequiresNew(invocation, this.rollbackOnly);
						if(this.logger.isInfoEnabled()){
							this.logger.info("Container transaction requires new for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] completed...");
						}
						return temp;
					}catch (Throwable th) {
						th=getCase(th);
						this.logger.error("Container transaction requires new for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] rollback because exception:["+th.getClass().getName()+"]"+th.getMessage());
						throw th;
					}
				}finally{
					txNested.subCount();
				}
			}
			
			
			// Nested NOT_SUPPORTED goes through forNotSupported, with the same count bookkeeping
			// as REQUIRES_NEW.
			if(TransactionDefinition.PROPAGATION_NOT_SUPPORTED==txAttr.getPropagationBehavior()){
				try{
					try{
						txNested.addCount();
						if(this.logger.isInfoEnabled()){
							this.logger.info("Container transaction not support for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] begin"+(rollbackOnly?"(rollbackOnly)":"")+"...");
						}
						Object temp=null;
						temp=this.containerTransactionProxy.forNotSupported(invocation, this.rollbackOnly);
						if(this.logger.isInfoEnabled()){
							this.logger.info("Container transaction  not support for["+targetClass.getName()+"."+invocation.getMethod().getName()+"] completed...");
						}
						return temp;
					}catch (Throwable th) {
						th=getCase(th);
						this.logger.error("Container transaction not support for["+targetClass.getName()+"."+invocation.getMethod().getName()+"]  exception:["+th.getClass().getName()+"]"+th.getMessage());
						throw th;
					}
				}finally{
					txNested.subCount();
				}
			}
			
			// Nested SUPPORTS runs in whatever container context encloses it.
			if(TransactionDefinition.PROPAGATION_SUPPORTS==txAttr.getPropagationBehavior()){
				return invocation.proceed();
			}
			
			throw new CannotCreateTransactionException("Not support PropagationBehavior=["+txAttr.getPropagationBehavior() +"].");
			
		
		}else{
			return invocation.proceed();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected TransactionInfo prepareTransactionInfo(PlatformTransactionManager tm,
			TransactionAttribute txAttr, String joinpointIdentification,
			TransactionStatus status) {
		// When rollbackOnly is configured, each new transaction status is marked rollback-only, so
		// the work is always rolled back at completion.
		TransactionInfo ti=super.prepareTransactionInfo(tm, txAttr, joinpointIdentification,status);
		if(ti!=null){
			TransactionStatus ts=ti.getTransactionStatus();
			if(ts!=null&&this.rollbackOnly){				
				if(this.logger.isWarnEnabled()){
					this.logger.warn("Transaction will rollback because config be rollback only...");
				}
				ts.setRollbackOnly();
			}
			
		}
		return ti;
		
	}

	
	public ContainerTransactionProxy getContainerTransactionProxy() {
		return containerTransactionProxy;
	}

	public void setContainerTransactionProxy(
			ContainerTransactionProxy containerTransactionProxy) {
		this.containerTransactionProxy = containerTransactionProxy;
	}
	
		
	public String getTxType() {
		return txType;
	}

	public void setTxType(String txType) {
		this.txType = txType;
	}

	public boolean isRollbackOnly() {
		return rollbackOnly;
	}

	public void setRollbackOnly(boolean rollbackOnly) {
		this.rollbackOnly = rollbackOnly;
	}
	
	
}
