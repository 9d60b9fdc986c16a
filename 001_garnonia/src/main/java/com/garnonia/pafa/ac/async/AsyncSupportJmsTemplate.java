/*
 * JmsTemplate whose default destination can come from JNDI: when no destination object is
 * configured but a JNDI name is, the destination is looked up through a JndiObjectFactoryBean
 * using destinationJndiTemplate and cached for later calls. A directly configured destination
 * always takes precedence, and with neither set the result is null.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;

import javax.jms.Destination;
import javax.naming.NamingException;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jndi.JndiObjectFactoryBean;

/**
 * 异步调用支持 JMS
 * 
 */
public class AsyncSupportJmsTemplate extends JmsTemplate {
    private String destinationJndiName;
    private JndiTemplate destinationJndiTemplate;
    private Object _d;
    private Object _lock = new Object();

    public String getDestinationJndiName() {
        return destinationJndiName;
    }

    public void setDestinationJndiName(String destinationJndiName) {
        this.destinationJndiName = destinationJndiName;
    }

    public Destination getDefaultDestination() {
        Destination d = super.getDefaultDestination();
        if (d == null && destinationJndiName != null) {
            // The cached lookup result lets later calls skip both the lock and JNDI.
            if (_d != null) {
                return (Destination) _d;
            }
            synchronized (_lock) {
                JndiObjectFactoryBean fb = new JndiObjectFactoryBean();
                fb.setJndiName(destinationJndiName);
                fb.setJndiTemplate(this.destinationJndiTemplate);
                try {
                    fb.afterPropertiesSet();
                } catch (IllegalArgumentException e) {
                    throw new AsyncInvokeException(e.getMessage(), e);
                } catch (NamingException e) {
                    throw new AsyncInvokeException(e.getMessage(), e);
                }
                _d = fb.getObject();
            }
            return (Destination) _d;
        }
        return d;
    }

    public JndiTemplate getDestinationJndiTemplate() {
        return destinationJndiTemplate;
    }

    public void setDestinationJndiTemplate(JndiTemplate destinationJndiTemplate) {
        this.destinationJndiTemplate = destinationJndiTemplate;
    }

}
