/*
 * Lets Spring expose the Resource injected through setLocation as a singleton bean, which
 * getObject returns unchanged.
 */
package com.garnonia.pafa.app.lwc.core.beans.factory.config;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.io.Resource;

/**
* Exposes a configured resource as a bean.
*/
public class ResourceFactoryBean implements FactoryBean {

    private Resource resource;

    public void setLocation( Resource location ) {
        this.resource = location;
    }

    public Object getObject() {
        return resource;
    }

    public Class getObjectType() {
        // Falls back to the Resource interface while no location is set, so type queries never
        // return null.
        return (resource != null ? resource.getClass() : Resource.class);
    }

    public boolean isSingleton() {
        return true;
    }
    
}
