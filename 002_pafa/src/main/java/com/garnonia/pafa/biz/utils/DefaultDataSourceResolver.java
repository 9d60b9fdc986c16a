/*
 * Looks up a DataSource bean by a configured name in the owning bean factory and hands it out as
 * this factory's product. The container supplies the factory and the name before getObject reads
 * both.
 */
package com.garnonia.pafa.biz.utils;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * Factory bean that resolves the data source registered under the appointed bean name.
 */

public class DefaultDataSourceResolver implements BeanFactoryAware, FactoryBean<DataSource> {

    /**
     * Injected through setBeanFactory. getObject calls it, so it must be set first.
     */
    private BeanFactory beanFactory;

    /**
     * Name of the DataSource bean this factory hands out.
     */
    private String appointBeanName;

    public void setAppointBeanName(String appointBeanName) {
        this.appointBeanName = appointBeanName;
    }

    private Log log = LogFactory.getLog(getClass());

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

    @Override
    public DataSource getObject() throws Exception {
        if (log.isInfoEnabled()) {
            log.info("AppointBeanName=" + this.appointBeanName);
        }
        // Fails if no bean has this name or the bean is not a DataSource.
        return beanFactory.getBean(this.appointBeanName, DataSource.class);
    }

    @Override
    public Class<?> getObjectType() {
        // Declared up front, so the container can match this factory by type before it creates the
        // object.
        return DataSource.class;
    }

    @Override
    public boolean isSingleton() {
        // Spring caches the first result, so the lookup and its log line run once.
        return true;
    }

}
