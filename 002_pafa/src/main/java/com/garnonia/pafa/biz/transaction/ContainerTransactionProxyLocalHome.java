/*
 * Local home interface whose create() returns ContainerTransactionProxyLocal instances of the
 * proxy bean.
 */
package com.garnonia.pafa.biz.transaction;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

	public interface ContainerTransactionProxyLocalHome extends EJBLocalHome{
	public ContainerTransactionProxyLocal create() throws CreateException;
}
