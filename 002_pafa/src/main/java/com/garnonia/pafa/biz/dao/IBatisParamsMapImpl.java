/*
 * HashMap whose set and setArray return the map itself for chaining.
 */
package com.garnonia.pafa.biz.dao;

import java.util.HashMap;

class IBatisParamsMapImpl extends HashMap<Object, Object> implements IBatisParamsMap {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Counter kept across setArray calls, so keys continue: {a,b} then {c} gives "0", "1", "2".
	 */
	int flag = 0;
	public IBatisParamsMapImpl(int len) {
		super(len);
	}
	
	public IBatisParamsMap set(Object key, Object value) {
		put(key, value);
		return this;
	}
	public IBatisParamsMap setArray(Object[] values) {
		if (values != null && values.length != 0) {
			for (int i = 0; i < values.length; i++) {
				put(String.valueOf(flag++), values[i]);
			}
			return this;
		}
		
		return this;
	}
}
