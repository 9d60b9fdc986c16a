/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * the output of a service call. Its return flag and message travel among its values, under
 * "returnFlag" and "returnMsg".
 */
package com.garnonia.amesb.service;

import java.util.HashMap;
import java.util.Map;

public class Output {

	private final Map<Object, Object> values = new HashMap<Object, Object>();

	public Map<Object, Object> peek() {
		return values;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setReturnFlag(int returnFlag) {
		values.put("returnFlag", returnFlag);
	}

	public void setReturnMsg(String returnMsg) {
		values.put("returnMsg", returnMsg);
	}
}
