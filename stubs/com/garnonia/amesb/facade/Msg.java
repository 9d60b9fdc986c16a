/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * the message a client sends, a map of values addressed to a service URL.
 */
package com.garnonia.amesb.facade;

import java.util.HashMap;

public class Msg extends HashMap<Object, Object> {

	private static final long serialVersionUID = 1L;

	private String handlerId;

	private String serviceURL;

	public void setHandlerId(String handlerId) {
		this.handlerId = handlerId;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/** The value under the key as text, null when there is none. */
	public String getValueAsString(Object key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
