/*
 * Adds a concurrency cap to Spring's remote stateless session bean interceptor. After properties
 * are set, a positive maxThreadCount creates a semaphore, and each invocation must hold one of its
 * permits. At most that many threads are then inside the remote call at once.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.ejb;

import com.garnonia.pafa.app.lwc.service.remoting.access.RemoteServiceState;

import java.util.concurrent.Semaphore;

import javax.naming.NamingException;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Spring的SimpleRemoteSlsbInvokerInterceptor, 另加:
 * maxThreadCount 同时调用远程EJB的线程数上限(0为不限, 超出的线程等待);
 * serviceState 负载均衡时本拦截器所对应的远程服务.
 */
public class SmartRemoteSlsbInvokerInterceptor extends
		org.springframework.ejb.access.SimpleRemoteSlsbInvokerInterceptor {

	/**
	 * Read only in afterPropertiesSet, so a later change does not affect the existing permits.
	 */
	private int maxThreadCount = 0;

	private RemoteServiceState serviceState;

	private Semaphore threadPermits;

	@Override
	public void afterPropertiesSet() throws NamingException {
		super.afterPropertiesSet();
		// each clone of a load-balanced proxy gets its own permits
		this.threadPermits = (this.maxThreadCount > 0 ? new Semaphore(this.maxThreadCount) : null);
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// Read once into a local so acquire and release act on the same semaphore even if
		// afterPropertiesSet runs again.
		Semaphore permits = this.threadPermits;
		if (permits == null) {
			return super.invoke(invocation);
		}
		// Waits without a timeout. The release in finally returns the permit even when the remote
		// call throws.
		permits.acquire();
		try {
			return super.invoke(invocation);
		} finally {
			permits.release();
		}
	}

	public void setMaxThreadCount(int maxThreadCount) {
		this.maxThreadCount = maxThreadCount;
	}

	public void setServiceState(RemoteServiceState serviceState) {
		this.serviceState = serviceState;
	}
}
