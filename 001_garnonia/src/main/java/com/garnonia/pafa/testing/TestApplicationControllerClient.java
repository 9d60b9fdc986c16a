/*
 * Wraps each local application-controller call in a transaction when transactions are enabled and
 * AppContext defines exactly one PlatformTransactionManager bean. The manager and the rollback
 * flag are looked up lazily and cached. The transaction is marked rollback-only when the single
 * PafaTransactionInterceptor bean says so. A call that throws, or a transaction marked
 * rollback-only, is rolled back; otherwise it is committed.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.appclient.LocalApplicationControllerClient;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.biz.transaction.PafaTransactionInterceptor;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.rmi.RemoteException;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class TestApplicationControllerClient extends LocalApplicationControllerClient {

    private PlatformTransactionManager txManager;

    /**
     * Three-state cache: -1 means not yet looked up, 1 means roll back, 0 means commit.
     */
    private int rollbackOnly = -1;

    private boolean enableTransaction = true;

    @Override
    public ServiceResponse handleRequest( ServiceRequest request )
	    throws ApplicationControllerException, RemoteException {
	TransactionStatus transactionStatus = null;
	// Set only after the delegate returns, so an exception leaves it false and the finally block
	// rolls back.
	boolean completed = false;
	try {
	    if (enableTransaction && getTxManager() != null) {
		transactionStatus = getTxManager().getTransaction(new DefaultTransactionDefinition());

		if (isRollbackOnly()) {
		    transactionStatus.setRollbackOnly();
		}
	    }

	    ServiceResponse response = super.handleRequest(request);
	    completed = true;
	    return response;
	} finally {
	    if (enableTransaction && getTxManager() != null && transactionStatus != null) {
		if (!completed || transactionStatus.isRollbackOnly()) {
		    getTxManager().rollback(transactionStatus);
		} else {
		    getTxManager().commit(transactionStatus);
		}
	    }
	}
    }

    private boolean isRollbackOnly() {
	// Zero or several interceptor beans count as no rollback, and the result is kept for every
	// later call.
	if (rollbackOnly == -1) {
	    synchronized (this) {
		String[] beanNames = AppContext.getApplicationContext()
			.getBeanNamesForType(PafaTransactionInterceptor.class);
		if (beanNames != null && beanNames.length == 1) {
		    PafaTransactionInterceptor pti = (PafaTransactionInterceptor) AppContext.getApplicationContext()
			    .getBean(beanNames[0]);
		    if (pti.isRollbackOnly()) {
			rollbackOnly = 1;
		    } else {
			rollbackOnly = 0;
		    }
		} else {
		    rollbackOnly = 0;
		}
	    }
	}

	return rollbackOnly == 1;
    }

    private PlatformTransactionManager getTxManager() {
	// Stays null when no manager bean is defined, so handleRequest runs without a transaction and
	// the lookup is repeated on the next call. More than one bean raises PafaRuntimeException.
	if (txManager == null) {
	    synchronized (this) {
		String[] beanNames = AppContext.getApplicationContext()
			.getBeanNamesForType(PlatformTransactionManager.class);
		if (beanNames != null && beanNames.length == 1) {
		    txManager = (PlatformTransactionManager) AppContext.getApplicationContext().getBean(beanNames[0]);
		} else if (beanNames.length > 1) {
		    throw new PafaRuntimeException("Defined " + beanNames.length + " beans for class["
			    + PlatformTransactionManager.class.getName() + "]");
		}
	    }
	}

	return txManager;
    }

    /**
     * @return the enableTransaction
     */
    public boolean isEnableTransaction() {
	return enableTransaction;
    }

    /**
     * @param enableTransaction
     *            the enableTransaction to set
     */
    public void setEnableTransaction( boolean enableTransaction ) {
	this.enableTransaction = enableTransaction;
    }

}
