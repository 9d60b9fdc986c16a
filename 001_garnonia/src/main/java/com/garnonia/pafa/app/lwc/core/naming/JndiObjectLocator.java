/*
 * Empty abstract subclass; name-based lookup comes entirely from Spring's JndiObjectLocator.
 */
package com.garnonia.pafa.app.lwc.core.naming;

public abstract class JndiObjectLocator extends org.springframework.jndi.JndiObjectLocator {
}
