/*
 * Chainable parameter builder returned by BaseDAO's createParamsMap.
 */
package com.garnonia.pafa.biz.dao;

public interface IBatisParamsMap {
	public IBatisParamsMap set(Object key, Object value);
	public IBatisParamsMap setArray(Object[] values);
}
