/*
 * Supplies the string under which DAOCache stores a DAO; a null result is rejected.
 */
package com.garnonia.pafa.framework.dao.cache;

public interface DAOKey {
	public String getKey()
		throws com.garnonia.pafa.framework.dao.DAOException;
}
