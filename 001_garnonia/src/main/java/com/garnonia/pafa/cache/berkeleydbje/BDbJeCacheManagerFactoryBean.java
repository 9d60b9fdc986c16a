/*
 * Spring factory bean that builds, initializes and later shuts down one CacheManager for Berkeley
 * DB JE caches. afterPropertiesSet validates the cache directory, normalizes cachePercent, copies
 * every setting, including the cache-name-to-loader map, into the manager and calls init;
 * getObject then hands out that manager and destroy shuts it down.
 */
package com.garnonia.pafa.cache.berkeleydbje;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class BDbJeCacheManagerFactoryBean implements FactoryBean,InitializingBean, DisposableBean {
	protected final Log logger = LogFactory.getLog(getClass());

	private CacheManager cacheManager;

	/**
	 * environment在磁盘上的存储空间
	 */
	private String cacheDir = null;

	/**
	 * 以字节为单位的内存大小
	 */
	private long cacheSize = 0;

	/**
	 * 内存使用百分比
	 */
	private int cachePercent=5;
	/**
	 * 访问cache的超时时间。
	 */
	private long timeout = 2000;

	/**
	 * 保存字符串名称和实现类的对应关系。key为字符串，value为对应实现类
	 */
	private Map cacheNameAndLoaderMap = Collections
	.synchronizedMap(new HashMap());

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCachePercent() {
		return cachePercent;
	}

	public void setCachePercent(int cachePercent) {
		this.cachePercent = cachePercent;
	}

	public long getTimeout() {
		return timeout;
	}


	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}


	public Map getCacheNameAndLoaderMap() {
		return cacheNameAndLoaderMap;
	}


	public void setCacheNameAndLoaderMap(Map cacheNameAndLoaderMap) {
		this.cacheNameAndLoaderMap = cacheNameAndLoaderMap;
	}


	/**
	 * Returns null until afterPropertiesSet has built the manager.
	 */
	public Object getObject() throws Exception {
		return cacheManager;

	}

	public Class getObjectType() {
		return cacheManager != null ? cacheManager.getClass()
				: CacheManager.class;
	}

	public boolean isSingleton() {
		return true;
	}

	/**
	 * cacheDir is required; mkdir creates only the last path level and its result is not checked,
	 * so the following test decides, requiring an existing readable and writable directory. A
	 * cachePercent outside 1..100, such as 0 or 150, is reset to 5.
	 */
	public void afterPropertiesSet() throws Exception {
		logger.info("Initializing Berkeley DB CacheManager");
		if (cacheDir == null) {
			throw new Exception("cacheDir不能为空");
		}
		File caDir = new File(cacheDir);
		if (!caDir.exists()) {
			caDir.mkdir();
		}
		if (caDir != null && caDir.exists() && caDir.isDirectory()
				&& caDir.canWrite() && caDir.canRead()) {
			if(cachePercent<1 || cachePercent>100){
				cachePercent=5;
			}
			cacheManager = new CacheManager();
			cacheManager.setCacheDir(cacheDir);
			cacheManager.setCachePercent(cachePercent);
			cacheManager.setCacheSize(cacheSize);
			cacheManager.setTimeout(timeout);
			cacheManager.setCacheNameAndLoaderMap(cacheNameAndLoaderMap);
			cacheManager.init();
		}else{
			throw new Exception("cacheDir指向的文件不存在或者无读写权限");
		}
	}

	/**
	 * Relies on afterPropertiesSet having completed, since cacheManager is only assigned there.
	 */
	public void destroy() throws Exception {
		logger.info("Shutting down Berkeley DB CacheManager");
		cacheManager.shutdown();
	}
}
