package com.garnonia.pafa.app.lwc.service.persistence.datasource;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.FactoryBean;

/**
 * <p> 动态数据源工厂bean。根据地市代码动态选取数据源或XA数据源，
 * 使用{@link ThreadLocal}存储 XA标识和 数据源key。当{@link #getObject()}方法调用结束后，
 * 数据源key还原为{@link #defaultDSKey}。
 * 
 *
 * @see org.springframework.beans.factory.FactoryBean
 */
public class DataSourceFactoryBean implements FactoryBean {

    /**
     * Maps region key to plain DataSource; xADataSources maps the same keys to XA data sources.
     */
    private Map dataSources;

    private Map xADataSources;

    private String defaultDSKey;

    /**
     * Per-thread choice, so concurrent threads can pick different regions without affecting each
     * other.
     */
    private ThreadLocal regionCode = new ThreadLocal();

    private ThreadLocal xA = new ThreadLocal();

    /**
     * Create data source.
     * 
     * @return data source
     * @see org.springframework.beans.factory.FactoryBean#getObject()
     */
    public Object getObject() {
        DataSource ds = null;
        try {
            // A null region means nothing was picked on this thread, so the default key applies;
            // an empty string is not replaced.
            String region = getRegionCode() == null ? defaultDSKey : getRegionCode();
            if (region == null || region.length() == 0) {
                throw new PafaRuntimeException("No default DataSource is defined. "
                        + "Please set 'defaultDSKey' of " + this.getClass().getName()
                        + " in your context xml.");
            }
            if (!this.isXA()) {
                if (dataSources != null) {
                    ds = (DataSource) dataSources.get(region);
                }
            } else {
                if (xADataSources != null) {
                    ds = (DataSource) xADataSources.get(region);
                }
            }
            // An unknown key, or the matching map being unset, fails here instead of returning
            // null.
            if (ds == null) {
                throw new PafaRuntimeException("DataSource definition " + "'" + region + "'"
                        + " is not found. Please check your context xml");
            }
        } finally {
            // 还原缺省数据源key
            regionCode.set(defaultDSKey);
            this.setXA(false);
        }
        return ds;

    }

    /**
     * Return the type to be DataSource.
     * 
     * @see org.springframework.beans.factory.FactoryBean#getObjectType()
     */
    public Class getObjectType() {
        return DataSource.class;
    }

    /**
     * False, so that each lookup picks the data source of the current thread's region.
     * 
     * @see org.springframework.beans.factory.FactoryBean#isSingleton()
     */
    public boolean isSingleton() {
        return false;
    }

    /**
     * Is XA flag
     * 
     * @return xa
     */
    public boolean isXA() {
        Boolean xaTemp = (Boolean) xA.get();
        // A thread that never picked uses the non-XA map.
        boolean xa = xaTemp == null ? false : xaTemp.booleanValue();
        return xa;
    }

    /**
     * Choose DataSouce is XADataSource.
     * 
     * @param isXA
     *            flag
     */
    private void setXA(boolean isXA) {
        xA.set(new Boolean(isXA));
    }

    /**
     * Get region code of the current thread.
     * 
     * @return region code.
     */
    public String getRegionCode() {
        return (String) regionCode.get();
    }

    /**
     * Set region code.
     * 
     * @param region
     *            code
     */
    private void setRegionCode(String region) {
        regionCode.set(region);
    }

    /**
     * Pick the data source.
     * 
     * @param region
     *            code
     * @param isXA
     *            flag
     */
    public void pickDataSource(String region, boolean isXA) {
        this.setRegionCode(region);
        this.setXA(isXA);
    }

    /**
     * Get data sources.
     * 
     * @return the dataSources
     */
    public Map getDataSources() {
        return dataSources;
    }

    /**
     * Set data sources.
     * 
     * @param dataSources
     *            the dataSources to set
     */
    public void setDataSources(Map dataSources) {
        this.dataSources = dataSources;
    }

    /**
     * Get XADataSources.
     * 
     * @return the xADataSources
     */
    public Map getXADataSources() {
        return xADataSources;
    }

    /**
     * Set XADataSources.
     * 
     * @param xADataSources
     *            the xADataSources to set
     */
    public void setXADataSources(Map xADataSources) {
        this.xADataSources = xADataSources;
    }

    /**
     * Get default datasouce key.
     * 
     * @return the defaultDSKey
     */
    public String getDefaultDSKey() {
        return defaultDSKey;
    }

    /**
     * Set default datasource key.
     * 
     * @param defaultDSKey
     *            the defaultDSKey to set
     */
    public void setDefaultDSKey(String defaultDSKey) {
        this.defaultDSKey = defaultDSKey;
    }
}
