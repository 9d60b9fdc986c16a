/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * the input of a service call, its values and the business URL it is addressed to.
 */
package com.garnonia.amesb.service;

import java.util.HashMap;
import java.util.Map;

public class Input {

	private final Map<Object, Object> values = new HashMap<Object, Object>();

	private String businessURL;

	public Map<Object, Object> peek() {
		return values;
	}

	public String getBusinessURL() {
		return businessURL;
	}

	public void setBusinessURL(String businessURL) {
		this.businessURL = businessURL;
	}
}
