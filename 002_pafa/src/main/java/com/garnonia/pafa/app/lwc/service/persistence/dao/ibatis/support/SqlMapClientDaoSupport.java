/*
 * Base class for iBATIS-backed Spring DAOs that keeps a SqlMapClientTemplate and fills in any
 * SqlMapClient or DataSource left unset by looking them up in the ApplicationContext. Spring's
 * order of callbacks matters: setApplicationContext must have supplied the context before
 * afterPropertiesSet. That method then resolves the missing beans, initializes the template and
 * runs the subclass initDao hook. Lazy-init and paging settings are handed straight to the
 * template.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support;

import com.ibatis.sqlmap.client.SqlMapClient;
import org.springframework.beans.factory.BeanInitializationException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated.AbstractPaginatedEnhance;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SqlMapClientDaoSupport implements InitializingBean, ApplicationContextAware {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Created eagerly so the setters have a target. setSqlMapClientTemplate swaps in a new
	 * instance and drops a client or data source already set on this one.
	 */
	private SqlMapClientTemplate sqlMapClientTemplate = new SqlMapClientTemplate();
	
	private ApplicationContext context;
	
	public void setDataSource(DataSource dataSource) {
		sqlMapClientTemplate.setDataSource(dataSource);
	}
	
	protected final DataSource getDataSource() {
		return sqlMapClientTemplate.getDataSource();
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
	
	protected SqlMapClientTemplate getSqlMapClientTemplate() {
		return this.sqlMapClientTemplate;
	}
	
	/**
	 * The bean lookup runs first so that the template's own initialization sees the resolved
	 * client and data source. initDao comes last so subclasses work with a ready template.
	 */
	public final void afterPropertiesSet() throws Exception {
		_initDao();
		this.sqlMapClientTemplate.afterPropertiesSet();
		initDao();
	}
	
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}
	
	protected void initDao() throws Exception {
	}
	
	private final void _initDao() throws Exception {
		if (getSqlMapClient() == null) {
			// When several SqlMapClient beans exist, the first name returned is used. When there
			// are none, startup fails.
			String[] temp = context.getBeanNamesForType(SqlMapClient.class);
			if (temp == null || temp.length == 0) {
				throw new BeanInitializationException("Not defined bean for class[" + SqlMapClient.class.getName() + "]");
			}
			setSqlMapClient((SqlMapClient) context.getBean(temp[0]));
		}
		
		if (getDataSource() == null) {
			// A bean named dataSource is preferred over one named dsFactory. If neither exists,
			// startup fails with this DAO's class name in the message.
			String dataSourceBeanName = "dataSource";
			if (context.containsBean(dataSourceBeanName)) {
				setDataSource((DataSource) context.getBean(dataSourceBeanName, DataSource.class));
			} else if (context.containsBean("dsFactory")) {
				setDataSource((DataSource) context.getBean("dsFactory", DataSource.class));
			} else {
				throw new BeanInitializationException("DAO[" + getClass().getName() + "]not set dataSource");
			}
		}
	}
	
	public void setLazyInit(boolean lazyInit) {
		sqlMapClientTemplate.setLazyInit(lazyInit);
	}
	
	public void setPaginatedEnhance(AbstractPaginatedEnhance paginatedEnhance) {
		sqlMapClientTemplate.setPaginatedEnhance(paginatedEnhance);
	}
	
}
