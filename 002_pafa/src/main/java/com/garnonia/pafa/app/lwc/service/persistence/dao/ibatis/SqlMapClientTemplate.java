/*
 * Extends Spring's iBatis template with paged queries that run against generated statements. The
 * first time an id is used, it is added to the paginated enhance's id list, and the plugin
 * registers a count statement and a paged statement for it. The count and page calls then run
 * those generated statements. afterPropertiesSet must run before any paged call, since it fills in
 * default collaborators and links the plugin back to this template. Two further methods load rows
 * through plain iBatis and wrap them in a page list.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.garnonia.pafa.app.dto.PaginatedDTO;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.InvalidDataAccessApiUsageException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.InvalidDataAccessResourceUsageException;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.IbatisPlugin;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated.AbstractPaginatedEnhance;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated.OraclePaginatedEnhance;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.SqlMapClientCallback;

/**
 * 基于Pafa规范的iBatis模板行为
 */
public class SqlMapClientTemplate extends
		org.springframework.orm.ibatis.SqlMapClientTemplate {

	/**
	 * 管理器
	 */
	private IbatisPlugin enhancer;

	/**
	 * 分页模板
	 */
	private AbstractPaginatedEnhance paginatedEnhance;

	/**
	 * 初始化
	 */
	public void afterPropertiesSet() {
		// Defaults apply only when nothing was injected; the default paginated enhance is the
		// Oracle one.
		if (enhancer == null){
			enhancer = new IbatisPlugin();
		}
		if (paginatedEnhance == null){
			paginatedEnhance = new OraclePaginatedEnhance();
		}
		// The paginated enhance is registered with the plugin only here, so a later setter call
		// leaves the plugin holding the earlier instance. The back-link is set before super so the
		// plugin can reach the SqlMapClient when init runs.
		enhancer.getEnhances().add(paginatedEnhance);
		enhancer.setSqlMapClientTemplate(this);
		super.afterPropertiesSet();
	}

	/**
	 * Guards the check-and-add of statement ids and the plugin init in enhance, so two threads
	 * asking for the same new id build its statements once.
	 */
	Object lockObject = new Object();
	/**
	 * 查询记录总数
	 * 
	 * @param statementName
	 *            查询Statement的名字，用于推导出查询ID
	 * @param parameterObject
	 *            查询sql的参数
	 * @return 记录条数
	 * @throws DataAccessException
	 */
	public long queryForCount(String statementName, Object parameterObject)
			throws DataAccessException {
		// Runs first so the count id exists; count then returns 0 when the count statement yields
		// no row.
		enhance(statementName);
		try {
			return paginatedEnhance.count(this, statementName, parameterObject);
		} catch (SQLException sqlE) {
			// SQLExceptions are turned into data access exceptions by the translator inherited
			// from Spring's template.
			throw getExceptionTranslator().translate("SqlMapClient operation",
					null, sqlE);
		}
	}

	/**
	 * 为查询Statement生成统计语句和分页查询语句（每个ID一次），各分页查询之前调用
	 */
	private void enhance(String statementName) throws DataAccessException {
		// Double-checked: the unlocked contains test skips the lock for ids already set up, and
		// the test is repeated under the lock before adding.
		if (!paginatedEnhance.getQueryStatements().contains(statementName)){
			synchronized (lockObject) {
				if (!paginatedEnhance.getQueryStatements().contains(statementName)){
					// The id is added before init because init enhances every id in the list; ids
					// handled earlier are skipped there since their generated statements already
					// exist.
					paginatedEnhance.getQueryStatements().add(statementName);
					try {
						enhancer.init();
					} catch (Exception e) {
						// an id that cannot be enhanced must not fail the init of later ids
						paginatedEnhance.getQueryStatements().remove(statementName);
						// Any init failure is wrapped in an SQLException so it can pass through
						// the same translator as query errors.
						throw getExceptionTranslator().translate("SqlMapClient init",
								null, new SQLException(e));
					}
				}
			}
		}
	}

	/**
	 * 查询当前页的列表数据<br>
	 * <b><font color='red'>注意:默认的分页增强只支持ORACLE</font></b>,在其他数据库的用法类似<br>
	 * 
	 * <pre>
	 * 需要定义ID:
	 * 
	 * &lt;!-- 此处略去ResultMap --&gt;
	 * &lt;select id=&quot;search&quot; parameter=&quot;DO类&quot; resultMap=&quot;&quot;&gt;
	 *     select COL1, COL2, COL3
	 *     from TABLE
	 *     where COND1 &lt;![CDATA[&lt;&gt;=]]&gt; #COND1#
	 *     order by COL1
	 * &lt;/select&gt;
	 * 
	 * 这里：
	 * search就是传入的statementName;
	 * parameterObject就是传入的参数parameterObject
	 * </pre>
	 * 
	 * <br>
	 * 
	 * @param statementName
	 *            查询Statement的名字，<br>
	 *            用于推导出查询ID{@link AbstractPaginatedEnhance#getCountId}和{@link AbstractPaginatedEnhance#getQueryId}来查询，所以不能重复
	 * @param parameterObject
	 *            查询sql的参数，不能为null
	 * @param fullListSize
	 *            全部数据大小，因为在某种情况下，同一次请求中可能会把一个全部数据进行分页， <br>
	 *            如果传入的 > 0,就直接用这个数值，否则，会用统计语句重新查一遍
	 * @param pageNumber
	 *            当前页码
	 * @param objectsPerPage
	 *            每页个数
	 * 
	 * @return PaginatedDTO
	 * @throws DataAccessException
	 */
	public PaginatedDTO queryForPafaPaginatedResult(String statementName,
			Object parameterObject, long fullListSize, int pageNumber,
			int objectsPerPage) throws DataAccessException {
		// Unlike queryForPafaPaginatedList, a null parameter is rejected rather than replaced.
		if (parameterObject == null) {
			throw new InvalidDataAccessResourceUsageException(
					"parameterObject is null !");
		}
		PaginatedDTO imd = new PaginatedDTO();
		imd.setObjectsPerPage(objectsPerPage);
		imd.setPageNumber(pageNumber);

		// A caller-supplied size above zero skips the count query, but enhance must still run
		// because the page query below uses the generated paged id.
		if (fullListSize <= 0)
			// 获取全部数据大小
			fullListSize = queryForCount(statementName, parameterObject);
		else
			enhance(statementName);
		imd.setFullListSize(fullListSize);

		// Zero-based first row of the page: page 3 with 20 per page gives 20 * 2 = 40; the
		// startFrom < 0 test catches a product that wrapped past int range.
		int startFrom = objectsPerPage * (pageNumber - 1);
		if (pageNumber <= 0 || objectsPerPage <= 0 || startFrom < 0)
			throw new InvalidDataAccessResourceUsageException(
					"Invalid pageNumber or pageSize !");
		int maxResults = objectsPerPage;

		try {
			// 获取当前页列表数据
			imd.setPageList(paginatedEnhance.queryForList(this, statementName,
					parameterObject, startFrom, maxResults));
		} catch (SQLException e) {
			throw getExceptionTranslator().translate("SqlMapClient operation",
					null, e);
		}

		return imd;
	}

	/**
	 * 查询分页结果列表
	 * 
	 * @param statementName
	 *            查询Statement的名字，用于推导出查询ID
	 * @param parameterObject
	 *            查询sql的参数，当为null时，会换为new Object()作为参数传入。
	 * @param skipResults
	 *            开始行号
	 * @param maxResults
	 *            最大条数
	 * @return List 当前页的对象列表
	 * @throws DataAccessException
	 */
	public List queryForPafaPaginatedList(String statementName,
			Object parameterObject, int skipResults, int maxResults)
			throws DataAccessException {
		// A null parameter becomes a plain Object, so later steps never see null.
		if (parameterObject == null) {
			parameterObject = new Object();
		}
		// Zero is allowed for both values; only negatives are rejected.
		if (skipResults < 0 || maxResults < 0) {
			throw new InvalidDataAccessResourceUsageException(
					"Invalid skipResults or maxResults !");
		}
		enhance(statementName);
		try {
			return paginatedEnhance.queryForList(this, statementName,
					parameterObject, skipResults, maxResults);
		} catch (SQLException e) {
			throw getExceptionTranslator().translate("SqlMapClient operation",
					null, e);
		}
	}

	/**
	 * 查询全部数据，并按每页条数包装成PaginatedList
	 * 
	 * @param statementName
	 *            查询Statement的名字
	 * @param parameterObject
	 *            查询sql的参数
	 * @param pageSize
	 *            每页条数
	 */
	public PaginatedList queryForPaginatedList(final String statementName,
			final Object parameterObject, final int pageSize)
			throws DataAccessException {
		// The check applies only when the client is an ExtendedSqlMapClient; it fails early when
		// that client's delegate has no transaction manager.
		if (getSqlMapClient() instanceof ExtendedSqlMapClient
				&& ((ExtendedSqlMapClient) getSqlMapClient()).getDelegate()
						.getTxManager() == null) {
			throw new InvalidDataAccessApiUsageException(
					"SqlMapClient needs to have DataSource to allow for lazy loading "
							+ "- specify SqlMapClientFactoryBean's 'dataSource' property");
		}

		// Loads every matching row in one query through Spring's execute callback, then wraps the
		// full list with the page size; no generated paged statement is used.
		return (PaginatedList) execute(new SqlMapClientCallback() {
			public Object doInSqlMapClient(SqlMapExecutor executor)
					throws SQLException {
				return new PaginatedArrayList(executor.queryForList(statementName,
						parameterObject), pageSize);
			}
		});
	}

	/**
	 * 查询限定范围内的数据，并按每页条数包装成PaginatedList
	 * 
	 * @param statementName
	 *            查询Statement的名字
	 * @param pageSize
	 *            每页条数
	 * @param skipResults
	 *            忽略个数
	 * @param maxResults
	 *            最大条数
	 */
	public PaginatedList queryForLimitedPaginatedList(String statementName,
			Object parameterObject, int skipResults, int maxResults,
			int pageSize) throws DataAccessException {
		// Uses the inherited skip/max queryForList on the plain statement, not the generated paged
		// id, and wraps the limited result by page size.
		List allResultList = this.queryForList(statementName, parameterObject,
				skipResults, maxResults);
		return new PaginatedArrayList(allResultList, pageSize);
	}

	/**
	 * 设置分页增强
	 * 
	 * @param paginatedEnhance
	 */
	public void setPaginatedEnhance(AbstractPaginatedEnhance paginatedEnhance) {
		// Must be called before afterPropertiesSet to take effect for paging, since that is where
		// the instance is registered with the plugin.
		this.paginatedEnhance = paginatedEnhance;
	}

	/**
	 * 设置增强管理器
	 * 
	 * @param enhancer
	 */
	public void setEnhancer(IbatisPlugin enhancer) {
		// Read only in afterPropertiesSet, where a null value is replaced by a new plugin.
		this.enhancer = enhancer;
	}

}
