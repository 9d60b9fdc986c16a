/*
 * Contract for an item that modifies or adds statements in a given SqlMapClient.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance;

import com.ibatis.sqlmap.client.SqlMapClient;

public interface SqlMapEnhance {
	/**
	 * 对SqlMapClient中的语句进行增强
	 * 
	 * @param sqlMapClient
	 * @throws Exception 
	 */
	void enhance(SqlMapClient sqlMapClient) throws Exception;
}
