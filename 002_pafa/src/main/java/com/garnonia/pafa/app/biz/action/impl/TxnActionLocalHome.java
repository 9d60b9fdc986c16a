package com.garnonia.pafa.app.biz.action.impl;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home Interface of Business Controller
 */
public interface TxnActionLocalHome extends EJBLocalHome {

	/**
	 * Returns the local transaction action bean.
	 */
	public TxnActionLocal create() throws CreateException;
}
