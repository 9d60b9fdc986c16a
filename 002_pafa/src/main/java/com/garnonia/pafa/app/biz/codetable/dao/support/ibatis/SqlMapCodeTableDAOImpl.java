/*
 * Runs the iBATIS statement named by sqlId and returns its rows as a List, with getTableCodes
 * delegating to getCodes so both give the same result.
 */
package com.garnonia.pafa.app.biz.codetable.dao.support.ibatis;

import com.garnonia.pafa.app.biz.codetable.dao.CodeTableDAO;
import com.garnonia.pafa.app.integration.dao.PafaDAOException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support.SqlMapClientDaoSupport;

import java.util.List;

/**
 * @see com.garnonia.pafa.app.biz.codetable.dao.CodeTableDAO
 */
public class SqlMapCodeTableDAOImpl extends SqlMapClientDaoSupport implements CodeTableDAO {

    /**
     * Id of the mapped statement to run; it must be set through setSqlId before getCodes is
     * called.
     */
    private String	sqlId;
    
    /**
     * The bean name is accepted and discarded.
     */
    public void setBeanName(String name) {
    }

    public List getTableCodes() throws PafaDAOException {
        return getCodes();
    }

	public List getCodes() throws DataAccessException {
		// No parameter object is supplied, only the statement id.
		return this.getSqlMapClientTemplate().queryForList(sqlId, null);
	}

	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}
}
