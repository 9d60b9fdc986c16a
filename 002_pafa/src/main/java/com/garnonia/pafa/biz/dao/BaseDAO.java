/*
 * Base for iBatis-backed data access objects: each helper forwards a statement id and parameter to
 * the SQL map template and adds work around the call. Inserts and updates validate the parameter
 * and stamp PO audit fields from the MDC data first; updates and deletes can assert the affected
 * row count and throw DAOException on a mismatch. The list, map and single-object helpers are thin
 * aliases over the template's query calls, with page variants taking page number and size from a
 * PaginatedDTO.
 */
package com.garnonia.pafa.biz.dao;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.garnonia.pafa.app.dto.PaginatedDTO;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support.SqlMapClientDaoSupport;
import com.garnonia.pafa.biz.dto.DTO;
import com.garnonia.pafa.utils.MDCData;
import com.garnonia.pafa.utils.MDCUtil;
import com.garnonia.pafa.validator.ValidateSupport;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.SqlMapClientCallback;

public abstract class BaseDAO extends SqlMapClientDaoSupport implements DAO {
	/**
	 * Named after the concrete subclass, since getClass() runs on the actual instance.
	 */
	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * Subclasses calling this get a deprecation warning; the helpers here reach the template
	 * through super directly.
	 */
	@Override
	@Deprecated
	protected SqlMapClientTemplate getSqlMapClientTemplate() {
		return super.getSqlMapClientTemplate();
	}

	/**
	 * assertRows -1 turns the row-count check in _verifyRows off.
	 */
	protected int _update(String id) {
		return _update(id, null, -1, false);
	}

	protected int _update(String id, Object parameterObject) {
		return _update(id, parameterObject, -1, false);
	}

	protected int _update(String id, Object parameterObject, int assertRows) {
		return _update(id, parameterObject, assertRows, false);
	}

	protected int _update(String id, Object parameterObject, int assertRows, boolean allowNoUpdate) {
		// audit
		if (parameterObject != null) {
			ValidateSupport vs = ValidateSupport.get();
			if (vs != null && vs.supports(parameterObject.getClass()))
				vs.validate(parameterObject);

			if (parameterObject instanceof PO) {
				PO po = (PO) parameterObject;

				if (po.getUpdatedDate() == null)
					po.setUpdatedDate(new Date());

				if (po.getUpdatedBy() == null || po.getRequestId() == null) {
					// MDC data is read only when some field needs it; a missing uid becomes
					// "Unknown", while a missing request id stays null.
					MDCData data = MDCUtil.getDatas();
					if (po.getUpdatedBy() == null) {
						String updateBy = data.getUid();
						if (updateBy == null)
							updateBy = "Unknown";
						po.setUpdatedBy(updateBy);
					}

					if (po.getRequestId() == null)
						po.setRequestId(data.getRequestId());
				}
			}
		}

		// The update runs after stamping, so the stamped values are written in the same statement.
		int rows = super.getSqlMapClientTemplate().update(id, parameterObject);

		// verify
		return _verifyRows(rows, assertRows, allowNoUpdate);
	}

	/**
	 * Paginated query
	 */
	protected PaginatedDTO _paginated(String id, Object paramsObject, PaginatedDTO page) {
		// The page's current full list size is passed in, and the query's total and list are
		// written back onto the same page object, which is returned.
		PaginatedDTO r = super.getSqlMapClientTemplate().queryForPafaPaginatedResult(id, paramsObject,
				page.getFullListSize(), page.getPageNumber(), page.getObjectsPerPage());
		page.setFullListSize(r.getFullListSize());
		page.setPageList(r.getList());

		return page;
	}

	/**
	 * Delete
	 */
	protected int _delete(String id, Object parameterObject) {
		// Returns the reported row count with no check; the overloads below verify it.
		return super.getSqlMapClientTemplate().delete(id, parameterObject);
	}

	protected int _delete(String id, Object parameterObject, int assertRows) {
		// allowNoUpdate is false here, so zero deleted rows fails unless assertRows is -1 or 0.
		return _verifyRows(_delete(id, parameterObject), assertRows, false);
	}


	protected int _delete(String id, Object parameterObject, int assertRows, boolean allowNoUpdate) {
		return _verifyRows(_delete(id, parameterObject), assertRows, allowNoUpdate);
	}

	/**
	 * Insert
	 */
	protected <T> T _insert(String id, T parameterObject) {
		// audit
		if (parameterObject != null) {
			ValidateSupport vs = ValidateSupport.get();
			if (vs != null && vs.supports(parameterObject.getClass()))
				vs.validate(parameterObject);

			if (parameterObject instanceof PO) {
				PO po = (PO) parameterObject;

				// Created fields follow the same fill-if-null rule as the update audit.
				if (po.getCreatedDate() == null)
					po.setCreatedDate(new Date());

				if (po.getCreatedBy() == null || po.getRequestId() == null) {
					MDCData data = MDCUtil.getDatas();
					if (po.getCreatedBy() == null) {
						String createdBy = data.getUid();
						if (createdBy == null)
							createdBy = "Unknown";
						po.setCreatedBy(createdBy);
					}

					if (po.getRequestId() == null)
						po.setRequestId(data.getRequestId());
				}

				// The updated fields are then always overwritten with the created ones, so a new
				// row starts with equal created and updated values.
				po.setUpdatedDate(po.getCreatedDate());
				po.setUpdatedBy(po.getCreatedBy());
			}
		}

		super.getSqlMapClientTemplate().insert(id, parameterObject);
		// The same instance is returned after the insert statement has run with it.
		return parameterObject;
	}

	/**
	 * Query List Map
	 */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> _listMap(String id, Object paramObject) {
		// The cast is unchecked; row types depend on the statement's result mapping.
		return (List<Map<String, Object>>) _queryForList(id, paramObject);
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> _listMap(String id, Object paramObject, int beginRow, int maxRows) {
		return (List<Map<String, Object>>) _queryForList(id, paramObject, beginRow, maxRows);
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> _listMap(String id, Object paramsObject, PaginatedDTO page) {
		return (List<Map<String, Object>>) _queryForList(id, paramsObject, page);
	}

	/**
	 * Query List
	 */
	protected List<?> _list(String id, Object paramObject) {
		return _queryForList(id, paramObject);
	}


	protected List<?> _list(String id, Object paramObject, int skipResults, int maxResults) {
		return _queryForList(id, paramObject, skipResults, maxResults);
	}

	protected List<?> _list(String id, Object paramsObject, PaginatedDTO page) {
		return _queryForList(id, paramsObject, page);
	}


	/*
	 * iBatis hack method
	 */

	/**
	 * Query Count
	 */
	protected long _queryForCount(String id, Object paramObject) {
		return super.getSqlMapClientTemplate().queryForCount(id, paramObject);
	}

	/**
	 * Query List
	 */
	protected List<?> _queryForList(String id, Object paramObject) {
		return super.getSqlMapClientTemplate().queryForList(id, paramObject);
	}

	protected List<?> _queryForList(String id, Object paramObject, int skipResults, int maxResults) {
		return super.getSqlMapClientTemplate().queryForPafaPaginatedList(id, paramObject, skipResults,
				maxResults);
	}

	/**
	 * Only the page's number and size are read; its full list size and page list are left
	 * unchanged.
	 */
	protected List<?> _queryForList(String id, Object paramsObject, PaginatedDTO page) {
		// fixed full list size, the total count is not queried here
		PaginatedDTO r = super.getSqlMapClientTemplate().queryForPafaPaginatedResult(id, paramsObject, 2L,
				page.getPageNumber(), page.getObjectsPerPage());

		return r.getList();
	}

	/**
	 * Query Map
	 */
	protected Map<?, ?> _queryForMap(String id, Object paramObject, String keyProp) {
		return super.getSqlMapClientTemplate().queryForMap(id, paramObject, keyProp);
	}

	protected Map<?, ?> _queryForMap(String id, Object paramObject, String keyProp, String valueProp) {
		return super.getSqlMapClientTemplate().queryForMap(id, paramObject, keyProp,
				valueProp);
	}

	/**
	 * Query Map
	 */
	protected Map<?, ?> _getMap(String id, Object paramObject, String keyProp, String valueProp) {
		return _queryForMap(id, paramObject, keyProp, valueProp);
	}

	/**
	 * Query With Row Handler
	 */
	protected void _queryWithRowHandler(String id, Object paramObject, RowHandler handler) {
		super.getSqlMapClientTemplate().queryWithRowHandler(id, paramObject, handler);
	}

	/**
	 * Query Single Element
	 */
	protected int _getInt(String id, Object parameterObject) {
		// The statement must yield an Integer or null, otherwise the cast throws
		// ClassCastException; null becomes 0.
		Integer d = (Integer) _getObject(id, parameterObject, null);
		if (d != null)
			return d.intValue();

		return 0;
	}

	protected String _getString(String id, Object parameterObject) {
		return (String) _getObject(id, parameterObject, null);
	}

	protected Object _getObject(String id, Object parameterObject) {
		return _getObject(id, parameterObject, null);
	}

	@SuppressWarnings("unchecked")
	protected <T extends DTO> T _getDTO(String id, Object parameterObject) {
		// As in _getPO, the cast is unchecked, so a wrong type fails only where the caller assigns
		// the result.
		return (T) _getObject(id, parameterObject);
	}

	@SuppressWarnings("unchecked")
	protected <P extends PO> P _getPO(String id, Object parameterObject) {
		return (P) _getObject(id, parameterObject);
	}



	/**
	 * Query Single Element
	 */

	protected Object _queryForObject(String id, Object parameterObject) {
		return _getObject(id, parameterObject, null);
	}

	/**
	 * Runs the callback through the template and returns its result.
	 */
	protected <T> T _execute(SqlMapClientCallback<T> callback) {
		return (T) super.getSqlMapClientTemplate().execute(callback);
	}

	protected Object _getObject(String id, Object parameterObject, Object resultObject) {
		return super.getSqlMapClientTemplate().queryForObject(id, parameterObject, resultObject);
	}

	/**
	 * verify update/delete rows
	 * 
	 * @param realRows
	 * @param assertRows
	 * @return
	 */
	private int _verifyRows(int realRows, int assertRows, boolean allowNoUpdate) {
		// -1 skips the check; otherwise zero rows pass only with allowNoUpdate, and any other
		// mismatch throws. E.g. realRows 2, assertRows 1 throws DAOException whatever
		// allowNoUpdate is.
		if (assertRows == -1)
			return realRows;

		if (realRows == 0 && allowNoUpdate)
			return 0;

		if (realRows != assertRows)
			_throwEx("real updated rows[" + realRows + "] not equals assert rows[" + assertRows + "]");

		return realRows;
	}

	protected void _throwEx(String errorCode, String msg) {
		throw new DAOException(errorCode, msg);
	}

	protected void _throwEx(String msg) {
		throw new DAOException(msg);
	}

	protected void _throwEx(Throwable th) {
		throw new DAOException(th.getMessage(), th);
	}

	protected void _throwEx(String msg, Throwable th) {
		throw new DAOException(msg, th);
	}

	/**
	 * Returns a new HashMap-backed map; the no-argument form starts with capacity 6.
	 */
	protected IBatisParamsMap createParamsMap(int size) {
		return new IBatisParamsMapImpl(size);
	}

	protected IBatisParamsMap createParamsMap() {
		return new IBatisParamsMapImpl(6);
	}
}
