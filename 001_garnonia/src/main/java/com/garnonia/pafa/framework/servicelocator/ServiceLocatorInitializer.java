/*
 * Plugs the locator registry into the framework's initialization. init accepts only an XML
 * configuration read through the file protocol and passes its location to the shared
 * LocatorManager. Locator errors and unsupported formats are both wrapped in
 * InitializingException.
 */
package com.garnonia.pafa.framework.servicelocator;

import com.garnonia.pafa.exceptions.NoImplementException;
import com.garnonia.pafa.init.DuplicateInitializationEx;
import com.garnonia.pafa.init.Initializable;
import com.garnonia.pafa.init.InitializableConfig;
import com.garnonia.pafa.init.InitializingException;

/**
 * 实现Initializable接口的是用于初始化框架级服务的，从这个角度讲,本类其实对应的是一个服务.
 * 所以，类似初始化操作的实现引入了规范,使重用定义初始化操作的任务停留在一个较低的层次.
 */
public class ServiceLocatorInitializer implements Initializable {

	public ServiceLocatorInitializer() {
		super();
	}

	public void init(InitializableConfig initConfig)
			throws InitializingException, DuplicateInitializationEx {
		try {
			//目前仅支持xml格式、file协议的服务定位初始化
			if (!initConfig.getFormat().equals("xml")
					|| !initConfig.getProtocol().equals(
							"file"))
				throw new NoImplementException();

			// The location is used as a file path, since only the file protocol passes the check
			// above.
			String url = initConfig.getLocation();
			LocatorManager manager = LocatorManager.getLocatorManager();
			manager.init(url);
		} catch (ServiceLocatorException sx) {
			throw new InitializingException(sx);
		} catch (NoImplementException ex) {
			throw new InitializingException(ex);
		}
	}

}
