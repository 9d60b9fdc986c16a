package com.garnonia.pafa.app.lwc.core.naming;

import java.security.AccessController;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.Subject;

/**
 * The Spring JNDI template that also keeps the security subject in force when its
 * initial context is made (a container that logs in on context creation sets it);
 * null where none is.
 */
public class JndiTemplate extends org.springframework.jndi.JndiTemplate {

	/**
	 * Per thread, so concurrent getSubject calls each read the subject captured by their own
	 * context creation.
	 */
	private final ThreadLocal<Subject> subject = new ThreadLocal<Subject>();

	public JndiTemplate() {
		super();
	}

	public JndiTemplate(Properties environment) {
		super(environment);
	}

	protected Context createInitialContext() throws NamingException {
		Context ctx = super.createInitialContext();
		// Read right after the context is made, so the subject includes any login the container
		// did while creating it.
		this.subject.set(Subject.getSubject(AccessController.getContext()));
		return ctx;
	}

	/**
	 * Makes an initial context (logging in where the container does so) and returns the
	 * subject that was in force then.
	 */
	public Subject getSubject() throws NamingException {
		Context ctx = getContext();
		releaseContext(ctx);
		Subject result = this.subject.get();
		// Cleared after reading, so a reused thread never hands back a subject from an earlier
		// call.
		this.subject.remove();
		return result;
	}
}
