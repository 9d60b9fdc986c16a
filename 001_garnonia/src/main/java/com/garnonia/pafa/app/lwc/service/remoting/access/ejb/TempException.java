/*
 * Checked wrapper carrying any Throwable out of a privileged action for rethrowing.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.ejb;

class TempException extends Exception {

	private static final long serialVersionUID = 1L;

	public TempException(Throwable th) {
		super(th);
	}
	
}
