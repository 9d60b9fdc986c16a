/*
 * Local EJB view that exposes the ContainerTransactionProxy methods to in-process callers.
 */
package com.garnonia.pafa.biz.transaction;

import javax.ejb.EJBLocalObject;

	public interface ContainerTransactionProxyLocal extends EJBLocalObject,ContainerTransactionProxy {
	
}
