/*
 * Base class for iBATIS-backed Spring DAOs. It wraps a SqlMapClientTemplate and passes the
 * injected SqlMapClient into it. On afterPropertiesSet it initializes that template and then calls
 * the initDao hook that subclasses may override.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;
import com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.datasource.MultiDataSourceHolder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class MultiDataSourceSqlMapClientDaoSupport implements InitializingBean {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Created eagerly so setSqlMapClient has a target. setSqlMapClientTemplate replaces this
	 * instance, which drops any client set earlier, so set the template before the client.
	 */
	private SqlMapClientTemplate sqlMapClientTemplate = new SqlMapClientTemplate();
	
	public final void setMultiDataSourceHolder(MultiDataSourceHolder multiDataSourceHolder) {
	}
	
	protected final MultiDataSourceHolder getMultiDataSourceHolder() {
		return null;
	}
	
	public final void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClientTemplate.setSqlMapClient(sqlMapClient);
	}
	
	protected final SqlMapClient getSqlMapClient() {
		return this.sqlMapClientTemplate.getSqlMapClient();
	}
	
	public final void setSqlMapClientTemplate(SqlMapClientTemplate sqlMapClientTemplate) {
		this.sqlMapClientTemplate = sqlMapClientTemplate;
	}
	
	protected final SqlMapClientTemplate getSqlMapClientTemplate() {
		return this.sqlMapClientTemplate;
	}
	
	/**
	 * Final, so subclasses cannot skip initializing the template. initDao runs only after it.
	 */
	public final void afterPropertiesSet() throws Exception {
		this.sqlMapClientTemplate.afterPropertiesSet();
		
		initDao();
	}
	
	/**
	 * Template method for subclass initialization.
	 * @throws Exception in case of initialization errors
	 */
	protected void initDao() throws Exception {
	}
	
}
