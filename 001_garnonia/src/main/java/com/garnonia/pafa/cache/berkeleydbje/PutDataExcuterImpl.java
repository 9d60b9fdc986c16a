package com.garnonia.pafa.cache.berkeleydbje;

import java.util.Map;

/**
 * <p>Title: PutDataExcuterImpl is used to set elements to the cache</p>
 *
 * <p>Description: PutDataExcuterImpl is used to set elements to the cache</p>
 *
 */
public class PutDataExcuterImpl implements PutDataExcuter{
	BDbJeCache cache = null;
	public PutDataExcuterImpl(BDbJeCache cache){
		this.cache = cache;
	}
	/**
	 * putData
	 *
	 * @param map Map
	 */
	public void putData(Map map) throws Exception {
		cache.setAllElementsToCaceh(map);
		cache.getDb().sync();
	}
}
