package com.garnonia.pafa.appclient.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The EJB container's part in the tests, and no more: context, create, call. (OpenEJB runs on this
 * JDK but not in the test JVM, where Spring's SimpleNamingContextBuilder, once another test has
 * activated it, takes every InitialContext, OpenEJB's own included.) deploy reads a bean from the
 * shipped META-INF/ejb-jar.xml and binds its env-entries under java:comp/env and its home under its
 * ejb-name, in the JNDI in force (Jetty's, on the test class path, or that builder's). create()
 * makes the bean (setSessionContext, ejbCreate); each call on the bean's interface runs in a
 * transaction of the given manager (none when null), which SessionContext.setRollbackOnly marks.
 * remove() leaves a stateless bean as it is.
 */
public class EjbContainerExample {

	public static Object deploy(String ejbName, final PlatformTransactionManager tm) throws Exception {
		Element session = session(ejbName);
		Context jndi = new InitialContext();
		NodeList env = session.getElementsByTagName("env-entry");
		for (int i = 0; i < env.getLength(); i++) {
			Element entry = (Element) env.item(i);
			bind(jndi, "java:comp/env/" + text(entry, "env-entry-name"), text(entry, "env-entry-value"));
		}
		boolean remote = text(session, "home") != null;
		final Class<?> beanClass = Class.forName(text(session, "ejb-class"));
		final Class<?> component = Class.forName(text(session, remote ? "remote" : "local"));
		Object home = proxy(Class.forName(text(session, remote ? "home" : "local-home")), new InvocationHandler() {
			public Object invoke(Object home, Method create, Object[] args) throws Exception {
				if (!create.getName().equals("create")) {
					throw new UnsupportedOperationException(create.getName());
				}
				final SessionBean bean = (SessionBean) beanClass.newInstance();
				final TransactionStatus[] tx = new TransactionStatus[1];
				bean.setSessionContext((SessionContext) proxy(SessionContext.class, new InvocationHandler() {
					public Object invoke(Object context, Method m, Object[] args) {
						if (m.getName().equals("getCallerPrincipal")) {
							return (Principal) () -> "guest";
						}
						if (m.getName().equals("setRollbackOnly")) {
							tx[0].setRollbackOnly();
							return null;
						}
						throw new UnsupportedOperationException(m.getName());
					}
				}));
				beanClass.getMethod("ejbCreate").invoke(bean);
				return proxy(component, new InvocationHandler() {
					public Object invoke(Object ejb, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("remove")) {
							return null;
						}
						Method target = beanClass.getMethod(m.getName(), m.getParameterTypes());
						tx[0] = (tm == null ? null : tm.getTransaction(new DefaultTransactionDefinition()));
						try {
							Object result = target.invoke(bean, args);
							if (tx[0] != null) {
								tm.commit(tx[0]);
							}
							return result;
						} catch (InvocationTargetException e) {
							if (tx[0] != null) {
								// an application exception commits unless the bean marked the transaction
								if (e.getCause() instanceof RuntimeException) {
									tm.rollback(tx[0]);
								} else {
									tm.commit(tx[0]);
								}
							}
							throw e.getCause();
						}
					}
				});
			}
		});
		bind(jndi, ejbName, home);
		return home;
	}

	/** Binds the name, making the subcontexts a hierarchical JNDI needs on the way. */
	private static void bind(Context jndi, String name, Object value) throws NamingException {
		for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
			try {
				jndi.createSubcontext(name.substring(0, i));
			} catch (NameAlreadyBoundException e) {
			}
		}
		jndi.rebind(name, value);
	}

	private static Object proxy(Class<?> type, final InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				return m.getDeclaringClass() == Object.class ? m.invoke(handler, args) : handler.invoke(proxy, m, args);
			}
		});
	}

	private static Element session(String ejbName) throws Exception {
		NodeList sessions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(EjbContainerExample.class.getResource("/META-INF/ejb-jar.xml").toString())
				.getElementsByTagName("session");
		for (int i = 0; i < sessions.getLength(); i++) {
			if (ejbName.equals(text((Element) sessions.item(i), "ejb-name"))) {
				return (Element) sessions.item(i);
			}
		}
		throw new IllegalArgumentException("no session bean " + ejbName + " in ejb-jar.xml");
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
