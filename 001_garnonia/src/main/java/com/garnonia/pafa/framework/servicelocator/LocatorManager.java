/*
 * Holds the process-wide registry of service locators in one shared instance, keyed by name. init
 * empties the registry, reads an XML file through DataBinder into locator configs, and builds one
 * ServiceLocator per entry stored under its configured name, so a later entry with a duplicate
 * name replaces an earlier one. getLocator reads the registry and maps a null name to the entry
 * named "local".
 */
package com.garnonia.pafa.framework.servicelocator;

import com.garnonia.pafa.framework.servicelocator.castor.InitialContextConfig;
import com.garnonia.pafa.framework.servicelocator.castor.LocatorConfigs;
import com.garnonia.pafa.util.PafaSystemOut;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.DataBindingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

public class LocatorManager {

	private static LocatorManager m_manager = new LocatorManager();

	private Hashtable m_locators = new Hashtable();

	/**
	 * 从给定的配置文件路径加载所有的服务定位器。
	 */
	public void init(String url) throws ServiceLocatorException {
		// Old locators are dropped before the file is read, so each call rebuilds the registry
		// from this file alone.
		m_locators.clear();
		try {
			File configFile = new File(url);
			Reader configReader = new FileReader(configFile);
			LocatorConfigs configs = (LocatorConfigs) DataBinder.unmarshal(
					LocatorConfigs.class, configReader);

			// A missing or empty locator list is an error rather than an empty registry.
			if (configs == null || configs.getLocatorListCount() == 0)
				throw new ServiceLocatorException(
						"Configuration File Error,The service locator's is null");

			for (int i = 0; i < configs.getLocatorListCount(); i++) {
				InitialContextConfig config = configs.getLocator(i);
				PafaSystemOut.trace("LocatorManager", "init",
						" name=" + config.getName() +
						", factory=" + config.getFactory() +
						", url=" + config.getUrl());
				// The ServiceLocator constructor opens its default context at once; a failure
				// there is logged, not thrown.
				ServiceLocator locator = new ServiceLocator(config);
				m_locators.put(config.getName(), locator);
			}
			if (configReader != null) {
				try {
					configReader.close();
				} catch (IOException ie) {
					throw new ServiceLocatorException("Close Reader Error", ie);
				}
			}
		} catch (FileNotFoundException ex) {
			throw new ServiceLocatorException("File not found", ex);
		} catch (DataBindingException ex) {
			throw new ServiceLocatorException("MarshalException", ex);
		}
	}

	/**
	 * getLocatorManager
	 */
	public static LocatorManager getLocatorManager() {
		return m_manager;
	}

	/**
	 * getLocator need a locator name.
	 */
	public synchronized ServiceLocator getLocator(String name)
			throws ServiceLocatorException {
		if (name == null)
			return (ServiceLocator) m_locators.get("local");
		else
			return (ServiceLocator) m_locators.get(name);
	}
}
