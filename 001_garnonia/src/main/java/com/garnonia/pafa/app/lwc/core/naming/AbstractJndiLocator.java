/*
 * Spring bean base that, once properties are set, runs the inherited validation, looks up the
 * configured JNDI object and passes the result to located.
 */
package com.garnonia.pafa.app.lwc.core.naming;

import javax.naming.NamingException;

public abstract class AbstractJndiLocator extends org.springframework.jndi.JndiObjectLocator {
    /**
     * 
     * @see org.springframework.jndi.JndiObjectLocator#afterPropertiesSet()
     */
    public final void afterPropertiesSet() throws NamingException,
            IllegalArgumentException {
        super.afterPropertiesSet();
        Object object = this.lookup();
        this.located(object);
    }

    protected abstract void located(Object object);
}
