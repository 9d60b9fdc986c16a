/*
 * EJB home interface whose create method returns the remote controller view.
 */
package com.garnonia.pafa.app.biz.ac.impl;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ApplicationControllerHome extends EJBHome {
	ApplicationControllerRemote create()
		throws CreateException, RemoteException;
}
