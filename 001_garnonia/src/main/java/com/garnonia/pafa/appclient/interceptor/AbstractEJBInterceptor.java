/*
 * Base for interceptors of an EJB interface. The service name is that interface's class name and
 * the method name is the name of the intercepted method. afterPropertiesSet settles the interface
 * before the base class registers the interceptor under that name. The EJBObject methods all throw
 * UnsupportedOperationException, so the interceptor can be typed as an EJB object without
 * supporting those operations.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public abstract class AbstractEJBInterceptor extends BaseServiceInterceptor
		implements EJBInterceptor, EJBObject {

	/**
	 * Interface whose class name keys this interceptor in the registry; it is either set
	 * explicitly or derived in afterPropertiesSet.
	 */
	protected Class<?> targertEJBInterface;

	public String getServiceName(ServiceInterceptContext ctx) {
		
		return this.targertEJBInterface.getName();
	}

	public String getMethodName(ServiceInterceptContext ctx) {
		return ctx.getMethod().getName();
	}

	public void afterPropertiesSet() throws Exception {

		if (this.targertEJBInterface == null) {
			// getInterfaces lists only the interfaces declared directly on the concrete class, not
			// those inherited from superclasses. A subclass that declares exactly one interface
			// therefore gets that one picked; with none or with several declared, the target must
			// be set explicitly.
			Class<?>[] interfaces = this.getClass().getInterfaces();
			if (interfaces == null || interfaces.length != 1) {
				if (interfaces == null || interfaces.length == 0) {
					throw new PafaRuntimeException(
							"Interceptor not implements Interface of EJB");
				} else {
					throw new PafaRuntimeException("Interceptor implements "
							+ interfaces.length
							+ " Interfaces,Must point [targertEJBServices]");
				}
			} else {
				this.targertEJBInterface = interfaces[0];
			}
		}
		super.afterPropertiesSet();
	}

	public Class<?> getTargertEJBInterface() {
		return targertEJBInterface;
	}

	public void setTargertEJBInterface(Class<?> targertEJBInterface) {
		this.targertEJBInterface = targertEJBInterface;
	}

	public EJBHome getEJBHome() throws RemoteException {
		throw new UnsupportedOperationException("Error invoking.");
	}

	public Handle getHandle() throws RemoteException {
		throw new UnsupportedOperationException("Error invoking.");

	}

	public Object getPrimaryKey() throws RemoteException {
		throw new UnsupportedOperationException("Error invoking.");
	}

	public boolean isIdentical(EJBObject other) throws RemoteException {
		throw new UnsupportedOperationException("Error invoking.");
	}

	public void remove() throws RemoteException, RemoveException {
		throw new UnsupportedOperationException("Error invoking.");
	}

}
