/*
 * Holds one transaction open for the whole test class. beforeTestClass takes the single
 * PlatformTransactionManager bean from the test context and starts a default transaction. It marks
 * that transaction rollback-only if the single PafaTransactionInterceptor bean asks for it.
 * afterTestClass then rolls back or commits. The two fields carry this state between the
 * callbacks.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.biz.transaction.PafaTransactionInterceptor;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 根据{@link PafaTransactionInterceptor#isRollbackOnly()}回滚
 * 
 * @title TransactionTestExecutionListener.java
 * @see PafaTransactionInterceptor
 * @see PlatformTransactionManager
 */
public class TransactionTestExecutionListener extends AbstractTestExecutionListener {

    public PlatformTransactionManager txManager;

    protected TransactionStatus transactionStatus;

    @Override
    public void afterTestClass( TestContext testContext ) throws Exception {
	if (txManager != null) {
	    if (transactionStatus != null) {
		// Checks the status rather than the interceptor again, so any rollback-only mark on the
		// status leads to rollback, not only the one set in beforeTestClass.
		if (transactionStatus.isRollbackOnly()) {
		    txManager.rollback(transactionStatus);
		} else {
		    txManager.commit(transactionStatus);
		}
	    }
	}
    }

    @Override
    public void beforeTestClass( TestContext testContext ) throws Exception {
	String[] beanNames = testContext.getApplicationContext().getBeanNamesForType(
		PlatformTransactionManager.class);
	// With no manager bean nothing is started and afterTestClass does nothing; two or more beans
	// raise PafaRuntimeException.
	if (beanNames != null && beanNames.length == 1) {
	    txManager = (PlatformTransactionManager) testContext.getApplicationContext().getBean(beanNames[0]);
	    transactionStatus = txManager.getTransaction(new DefaultTransactionDefinition());

	    beanNames = testContext.getApplicationContext()
		    .getBeanNamesForType(PafaTransactionInterceptor.class);
	    if (beanNames != null && beanNames.length == 1) {
		PafaTransactionInterceptor pti = (PafaTransactionInterceptor) testContext.getApplicationContext()
			.getBean(beanNames[0]);
		if (pti.isRollbackOnly()) {
		    transactionStatus.setRollbackOnly();
		}
	    }
	} else if (beanNames.length > 1) {
	    throw new PafaRuntimeException("Defined " + beanNames.length + " beans for class["
		    + PlatformTransactionManager.class.getName() + "]");
	}
    }

}
