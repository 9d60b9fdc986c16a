package com.garnonia.pafa.framework.servicelocator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;

import javax.ejb.EJBHome;

/**
 * 用以判断Home的EJB下线时的处理机制：下次调用时，重新查询获得新的可用的EJBHome。
 */
class DynamicEJBHomeProxy implements InvocationHandler {

	// Fields ***********************************************************
	private EJBHome _EJBHome;

	private ServiceLocator _SL;

	private String _sEJBHomeName;

	// Constructors *****************************************************
	/**
	 * 仅允许产生本类A实例
	 * 
	 * @param inEJBHome
	 * @param inSL
	 * @param inEJBHomeName
	 */
	private DynamicEJBHomeProxy(EJBHome inEJBHome, ServiceLocator inSL,
			String inEJBHomeName) {
		_EJBHome = inEJBHome;
		_SL = inSL;
		_sEJBHomeName = inEJBHomeName;
	}

	// Methods **********************************************************
	/**
	 * 采取动态代理的方式获得实例
	 * 
	 * @param inEJBHome
	 * @param inSL
	 * @param inEJBHomeName
	 * @return
	 */
	static EJBHome newInstance(EJBHome inEJBHome, ServiceLocator inSL,
			String inEJBHomeName) {
		// The proxy exposes only the interfaces the concrete home class itself declares, not those
		// inherited from superclasses.
		return (EJBHome) Proxy.newProxyInstance(inEJBHome.getClass()
				.getClassLoader(), inEJBHome.getClass().getInterfaces(),
				new DynamicEJBHomeProxy(inEJBHome, inSL, inEJBHomeName));
	}

	/**
	 * 实际调用EJBHome的方法。如果得到的Home是On OffLine的，则从SL中重新获取新的home。
	 * 
	 * @param proxy
	 * @param method
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			// Reflection wraps exceptions thrown by the home, so the real cause is read from the
			// InvocationTargetException.
			return method.invoke(_EJBHome, args);
		} catch (InvocationTargetException e) {
			// Compares class names, so only java.rmi.ConnectException exactly matches; its
			// subclasses fall through and are rethrown.
			if (e.getTargetException().getClass().getName().equals(
					ConnectException.class.getName())) {
				// The stale home is evicted first; otherwise getRemoteHome would return the same
				// cached dead object.
				_SL.removeFromCache(_sEJBHomeName);
				_EJBHome = _SL.getRemoteHome(_sEJBHomeName, EJBHome.class);
				// Retried once only; a second failure propagates with its real cause.
				try {
					return method.invoke(_EJBHome, args);
				} catch (InvocationTargetException e2) {
					throw e2.getTargetException();
				}
			} else
				throw e.getTargetException();
		}
	}
}
