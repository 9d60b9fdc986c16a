/*
 * Empty subclass inheriting all JNDI template and environment handling from Spring.
 */
package com.garnonia.pafa.app.lwc.core.naming;

public class JndiAccessor extends org.springframework.jndi.JndiAccessor {
}
