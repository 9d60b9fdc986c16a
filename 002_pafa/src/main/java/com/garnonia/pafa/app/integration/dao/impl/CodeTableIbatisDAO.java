/*
 * Reads code table rows through iBATIS: setSqlId names the mapped statement, and both
 * getTableCodes and getCodes run it with no parameter object and return the resulting list.
 */
package com.garnonia.pafa.app.integration.dao.impl;

import com.garnonia.pafa.app.integration.dao.CodeTableDAO;
import com.garnonia.pafa.app.integration.dao.PafaDAOException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support.SqlMapClientDaoSupport;

import java.util.List;

/**
 * ibatis implementation of CodeTableDAO.
 */
public class CodeTableIbatisDAO extends SqlMapClientDaoSupport implements CodeTableDAO {

    /**
     * Must be set before either read method runs; every call on this DAO instance uses the same
     * statement.
     */
    private String sqlId;

    /**
     * @see com.garnonia.pafa.app.integration.dao.CodeTableDAO#getTableCodes()
     */
    public List getTableCodes() throws PafaDAOException {
        return getCodes();
    }

    /**
     * @see com.garnonia.pafa.app.integration.dao.CodeTableDAO#getCodes()
     */
    public List getCodes() throws DataAccessException {
        return (List) getSqlMapClientTemplate().queryForList(sqlId, null);
    }

    /**
     * @see com.garnonia.pafa.app.integration.dao.CodeTableDAO#setSqlId(java.lang.String)
     */
    public void setSqlId(String sqlMapId) {
        this.sqlId = sqlMapId;
    }

	/**
	 * Required through PafaDAO's BeanNameAware; the bean name is ignored.
	 */
	@Override
	public void setBeanName(String name) {
	}

}
