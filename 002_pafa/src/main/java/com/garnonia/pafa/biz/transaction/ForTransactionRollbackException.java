/*
 * Unchecked-style wrapper for a failure that reuses the wrapped throwable's own message and keeps
 * it as the cause.
 */
package com.garnonia.pafa.biz.transaction;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

	public class ForTransactionRollbackException extends PafaRuntimeException{

	private static final long serialVersionUID = 1L;

	public ForTransactionRollbackException(Throwable th) {
		super(th.getMessage(),th);
	}
	
	
}
