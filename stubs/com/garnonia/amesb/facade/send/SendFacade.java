/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * its client entry. synchroSend hands the message to the IService registered for the message's
 * service URL in this JVM and returns that service's reply. The services are registered in the
 * class path file amesb/services.properties, one line a service: serviceURL=IService class name;
 * each is made once, on its first message.
 */
package com.garnonia.amesb.facade.send;

import com.garnonia.amesb.engine.ServerAccessException;
import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;
import com.garnonia.amesb.service.IService;
import com.garnonia.amesb.service.ServiceException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SendFacade {

	private static final String SERVICES = "amesb/services.properties";

	private static final Map<String, IService> services = new HashMap<String, IService>();

	public static Otc synchroSend(Msg msg) {
		IService service = getService(msg.getServiceURL());
		try {
			return service.execute(msg);
		} catch (ServiceException e) {
			throw new ServerAccessException(e.getMessage(), e);
		}
	}

	private static synchronized IService getService(String serviceURL) {
		IService service = services.get(serviceURL);
		if (service != null) {
			return service;
		}
		String className = null;
		try {
			Properties table = new Properties();
			InputStream in = SendFacade.class.getClassLoader().getResourceAsStream(SERVICES);
			if (in != null) {
				try {
					table.load(in);
				} finally {
					in.close();
				}
			}
			className = table.getProperty(serviceURL);
			if (className == null) {
				throw new ServerAccessException("No service registered for [" + serviceURL + "] in " + SERVICES, null);
			}
			service = (IService) Class.forName(className.trim()).newInstance();
		} catch (ServerAccessException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerAccessException("Cannot make service [" + className + "] for [" + serviceURL + "]", e);
		}
		services.put(serviceURL, service);
		return service;
	}
}
