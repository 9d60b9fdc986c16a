package com.garnonia.pafa.app.lwc.core.util;

import java.io.File;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.util.Log4jConfigurer;

/**
 * <p>
 * Log4j refresher that allows for periodical config file refreshing.
 * Spring Bean为log4j的配置文件指定路径, Spring容器将利用这个bean修改log4j logger的周期刷新时间
 * </p>
 */
public class LogConfigRefresher implements InitializingBean {

	private long refreshInterval = 60000;

	private String location = "classpath:log4j.properties";

	/**
	 * Return the interval at which to check for config changes. The default is
	 * 60000, that is, 1 minute.
	 */
	public long getRefreshInterval() {
		return this.refreshInterval;
	}

	/**
	 * Set the interval at which to check for config changes, in milliseconds. The
	 * default is 60000, that is, 1 minute.
	 */
	public void setRefreshInterval(long interval) {
		this.refreshInterval = interval;
	}

	/**
	 * Initialize the log4j settings and start watching the log4j configuration
	 * file for changes.
	 */
	public void afterPropertiesSet() throws Exception {
		DefaultResourceLoader drl = new DefaultResourceLoader();

		// getFile only works when the location resolves to a file on disk, such as an unpacked
		// classpath entry; a resource inside a jar makes it throw and stops bean creation.
		File file = drl.getResource(location).getFile().getAbsoluteFile();
		// Passes the absolute path and the interval in milliseconds, 60000 by default, so the file
		// is checked for changes once a minute.
		Log4jConfigurer.initLogging(file.getAbsolutePath(), getRefreshInterval());
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *          The location to set.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
}
