/*
 * Factory callback that DAOCache calls on a cache miss to build the DAO for the given key.
 */
package com.garnonia.pafa.framework.dao.cache;

import com.garnonia.pafa.framework.dao.DAO;

public interface DAOCreator {
	public DAO createDAO(com.garnonia.pafa.framework.dao.cache.DAOKey daoKey)
							throws com.garnonia.pafa.framework.dao.DAOException;
}
