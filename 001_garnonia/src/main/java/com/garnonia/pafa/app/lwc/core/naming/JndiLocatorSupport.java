/*
 * Empty abstract subclass; all lookup behaviour comes from Spring's JndiLocatorSupport.
 */
package com.garnonia.pafa.app.lwc.core.naming;

public abstract class JndiLocatorSupport extends org.springframework.jndi.JndiLocatorSupport {
}
