/*
 * Keeps one DAO per string key in a HashMap, so each DAO is built once and then reused. Callers
 * name an entry by a DAOKey, whose getKey supplies the map key, or by the raw string. The
 * creator-based getDAO builds and stores a DAO on a miss. Both storeDAO methods put into the same
 * map, replacing any entry under that key. Null keys and null DAOs are rejected with DAOException.
 */
package com.garnonia.pafa.framework.dao.cache;

import com.garnonia.pafa.framework.dao.DAO;
import com.garnonia.pafa.framework.dao.DAOException;

import java.util.HashMap;
import java.util.Map;

public class DAOCache {
	private Map daoCache;

	public DAOCache() {
		this.daoCache = new HashMap();
	}

	public DAOCache(int initialCapacity) {
		this.daoCache = new HashMap(initialCapacity);
	}

	/**
	 * Holds the lock across lookup, creation and put, so two callers of this method asking for the
	 * same missing key end up with one created DAO. A null daoKey, or a null creator on a miss,
	 * fails with a runtime exception that is rewrapped as DAOException.
	 */
	public synchronized DAO getDAO(com.garnonia.pafa.framework.dao.cache.DAOKey daoKey,
			DAOCreator creator) throws com.garnonia.pafa.framework.dao.DAOException {
		try {
			String key = daoKey.getKey();
			if(key == null) {
				throw new DAOException(
						"Null is returned during getting key from daoKey(getDAO)!");
			}
			DAO dao = (DAO) this.daoCache.get(key);
			if(dao == null) {
				dao = creator.createDAO(daoKey);
				if(dao == null) {
					throw new DAOException(
							"The returned DAO object is null during creating a DAO!");
				}
				this.daoCache.put(key, dao);
			}
			return dao;
		} catch(RuntimeException ex) {
			throw new DAOException("Error occurd during getting DAO ", ex);
		}
	}

	/**
	 * Returns null when nothing is stored under the key and never creates an entry.
	 */
	public DAO getDAO(com.garnonia.pafa.framework.dao.cache.DAOKey daoKey)
		throws com.garnonia.pafa.framework.dao.DAOException {
		try {
			String key = daoKey.getKey();
			if(key == null) {
				throw new DAOException(
						"Null is returned during getting key from daoKey(getDAO)!");
			}
			DAO dao = (DAO) this.daoCache.get(key);
			return dao;
		} catch(RuntimeException ex) {
			throw new DAOException("Error occurd during getting DAO ", ex);
		}
	}

	public DAO getDAO(String key) throws com.garnonia.pafa.framework.dao.DAOException {
		if(key == null) {
			throw new DAOException("Param key is null(getDAO)!");
		}

		return (DAO) this.daoCache.get(key);
	}

	/**
	 * Unlike getDAO, always calls the creator and overwrites any DAO already cached under the key.
	 */
	public synchronized void storeDAO(
			com.garnonia.pafa.framework.dao.cache.DAOKey daoKey, DAOCreator creator)
		throws com.garnonia.pafa.framework.dao.DAOException {
		try {
			String key = daoKey.getKey();
			if(key == null) {
				throw new DAOException(
						"Null is returned during getting key from daoKey!");
			}
			DAO dao = creator.createDAO(daoKey);
			if(dao == null) {
				throw new DAOException(
						"The returned DAO object is null during creating a DAO!");
			}
			this.daoCache.put(key, dao);
		} catch(RuntimeException ex) {
			throw new DAOException("Error occurd during storing DAO ", ex);
		}
	}

	public synchronized void storeDAO(String key, DAO dao)
		throws com.garnonia.pafa.framework.dao.DAOException {
		if(key == null) {
			throw new DAOException("Param key is null(storeDAO)!");
		}

		if(dao == null) {
			throw new DAOException("Param dao is null(storeDAO)!");
		}

		this.daoCache.put(key, dao);
	}
}
