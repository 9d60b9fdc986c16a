package com.garnonia.pafa.app.integration.dao;

import java.util.List;

/**
 * Code table DAO.
 * 
 */
public interface CodeTableDAO extends PafaDAO {

    /**
     * 获取代码表数据
     * 
     * @return 代码表数据
     * @throws PafaDAOException
     */
    List getTableCodes() throws PafaDAOException;

    /**
     * Get all data for code table.
     * 
     * @return List of table data.
     * @throws DataAccessorException
     */
    List getCodes() throws DataAccessorException;

    /**
     * 设置执行的sql名称
     * 
     * @param sqlId
     */
    void setSqlId(String sqlId);

}
