/*
 * Marker interface with no methods, implemented by BaseDAO.
 */
package com.garnonia.pafa.biz.dao;

public interface DAO {
		
	
	
}
