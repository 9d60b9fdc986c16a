/*
 * Invokes a remote stateless session bean through a Spring interceptor that runs every call under
 * a WebLogic security Subject taken from the project's JndiTemplate. doInvoke fetches the Subject
 * and runs the inherited remote invocation inside Security.runAs. Any failure is carried out of
 * the privileged action in a TempException so the original Throwable reaches the caller. The home
 * is not looked up at startup and is refreshed after a connect failure.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.ejb;

import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.FatalBeanException;

import weblogic.security.Security;

public class SimpleRemoteSlsbInvokerInterceptor extends
		org.springframework.ejb.access.SimpleRemoteSlsbInvokerInterceptor {

	public SimpleRemoteSlsbInvokerInterceptor() {
		setResourceRef(false);
		setLookupHomeOnStartup(false);
		setRefreshHomeOnConnectFailure(true);
	}

	public SimpleRemoteSlsbInvokerInterceptor(String jndiName,
			boolean resourceRef) {
		setJndiName(jndiName);
		setResourceRef(resourceRef);
		setLookupHomeOnStartup(false);
		setRefreshHomeOnConnectFailure(true);

		try {
			// This constructor finishes initialization itself, so any setup failure surfaces as a
			// FatalBeanException when the object is created.
			afterPropertiesSet();
		} catch (Exception ex) {
			throw new FatalBeanException(
					"Failed to create EJB invoker interceptor", ex);
		}
	}

	@Override
	protected Object doInvoke(final MethodInvocation invocation)
			throws Throwable {
		final Subject subject = getSubject();
		// A null subject ends the call here, and the remote call is never attempted.
		if (subject == null) {
			logger.error("security subject is null.Please make sure you middleware is weblogic!");
			throw new FatalBeanException(
					"security subject is null.Please make sure you middleware is weblogic!");
		} else {
			try {
				return Security.runAs(subject, new PrivilegedExceptionAction<Object>() {
					public Object run() throws Exception {
						try {
							if (logger.isDebugEnabled()) {
								logger.debug("Trying to remote access.");

							}
							return _invokeSuperDoInvokeForSubject(invocation);
						} catch (Throwable e) {
							// Every Throwable, including Errors and runtime exceptions, is wrapped
							// in the checked TempException so that runAs reports it as a
							// PrivilegedActionException.
							throw new TempException(e);
						} finally {
							if (logger.isDebugEnabled()) {
								logger.debug("Completed remote access.");
							}
						}
					}
				});
			} catch (PrivilegedActionException e) {
				// run wraps every failure in a TempException, so unwrapping twice yields the
				// Throwable the remote call raised.
				TempException tempEx = (TempException)e.getCause();
				throw tempEx.getCause();
			}
		}

	}

	private Object _invokeSuperDoInvokeForSubject(MethodInvocation invocation)
			throws Throwable {
		return super.doInvoke(invocation);
	}

	protected Subject getSubject() throws NamingException {
		Object temp = getJndiTemplate();
		if (temp instanceof JndiTemplate) {
			JndiTemplate jndiTempte = (JndiTemplate) temp;
			Subject subject = jndiTempte.getSubject();
			// When there is no subject yet, refreshHome runs under the template's lock and the
			// subject is read again; it can still be null, which doInvoke rejects.
			if (subject == null) {
				synchronized (jndiTempte) {
					refreshHome();
					subject = jndiTempte.getSubject();
				}
			}
			return subject;
		} else {
			throw new FatalBeanException("make sure jndiTemplate is instanceof ["
					+ JndiTemplate.class.getName() + "]");
		}
	}

}
