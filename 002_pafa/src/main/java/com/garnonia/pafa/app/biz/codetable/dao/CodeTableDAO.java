package com.garnonia.pafa.app.biz.codetable.dao;

import com.garnonia.pafa.app.integration.dao.PafaDAO;
import com.garnonia.pafa.app.integration.dao.PafaDAOException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;

import java.util.List;

/**
 * 代码表查询访问接口
 * This interface defined the code list 
 * accessor methods.
 */
public interface CodeTableDAO extends PafaDAO {

    /**
     * return the code list info from data source
     * @return List the codes exist in data source
     * @throws PafaDAOException 
     */
    List getTableCodes() throws PafaDAOException;
    
	/**
	 * Runs the statement named by the id given to setSqlId, so that id must be set before this is
	 * called.
	 */
	List getCodes() throws DataAccessException;

	/**
	 * The id must name a statement the data source can run with no parameter.
	 */
	void setSqlId(String aSqlId);

}
