/*
 * Stand-in for com.sun.jcoe.util.ServiceLocator, which no package registry serves: only the
 * members LDAPConfigurationBuilder calls. It opens a directory context from the JNDI settings
 * (system properties or jndi.properties: java.naming.provider.url, java.naming.security.*),
 * with the LDAP context factory unless java.naming.factory.initial names another.
 */
package com.sun.jcoe.util;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class ServiceLocator {

	private static final ServiceLocator instance = new ServiceLocator();

	public static ServiceLocator getInstance() {
		return instance;
	}

	public DirContext getDirectoryContext() {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY,
				System.getProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"));
		try {
			return new InitialDirContext(env);
		} catch (NamingException e) {
			throw new IllegalStateException("Cannot open the directory context: " + e.getMessage(), e);
		}
	}
}
