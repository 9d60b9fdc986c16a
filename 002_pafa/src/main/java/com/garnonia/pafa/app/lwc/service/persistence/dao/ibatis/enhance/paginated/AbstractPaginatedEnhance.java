/*
 * Registers a count statement and a paged-query statement in the iBatis delegate for each select
 * id in its list, and runs them for callers. Both generated statements wrap the original SQL in
 * DelegateSql subclasses whose text comes from the abstract getCountSql and getQuerySql hooks, so
 * a subclass decides the database-specific SQL. At query time the caller's parameter is turned
 * into one that also carries the page bounds. The paged statement binds those bounds through two
 * extra Integer mappings named by END_PROP and START_PROP. Subclasses also choose the mapping
 * order and how bounds are attached to maps and beans.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMapping;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.result.AutoResultMap;
import com.ibatis.sqlmap.engine.mapping.result.BasicResultMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.GeneralStatement;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.SelectStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.DelegateSql;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.IbatisPlugin;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.SqlMapEnhance;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

/**
 * 
 * 为查询语句生成统计总数语句和分页查询语句
 * 
 */
public abstract class AbstractPaginatedEnhance implements SqlMapEnhance{
	/**
	 * Names for the paging bounds: the mappings bind the properties, and proxy beans answer the
	 * getters.
	 */
	protected static final String START_GETTER = "getStartPosition_";
	protected static final String START_PROP = "startPosition_";
	protected static final String END_GETTER = "getEndPosition_";
	protected static final String END_PROP = "endPosition_";
	/**
	 * A private object key cannot clash with any key a caller puts in a map; it marks a wrapped
	 * simple value.
	 */
	private static final Object INLINE_VALUE_KEY = new Object();

	/**
	 * 装饰求上限总行数
	 * 
	 */
	public class CountSql extends DelegateSql {
		public CountSql(Sql sql) {
			super(sql);
		}

		/**
		 * Gives the count statement its SQL text from the subclass hook, based on the original
		 * statement's SQL.
		 */
		protected String decorateSql(String sql) {
			return getCountSql(sql);
		}
	}

	/**
	 * 装饰，分页
	 * 
	 */
	public class QuerySql extends DelegateSql {
		public QuerySql(Sql sql) {
			super(sql);
		}

		/**
		 * Runs on every paged request and edits the BasicParameterMap returned by the wrapped SQL
		 * in place before returning it.
		 */
		public ParameterMap getParameterMap(RequestScope request, Object parameter) {
			//非线程安全：针对双endPosition_，startPosition_去除重复属性
			BasicParameterMap map = (BasicParameterMap) super.getParameterMap(request, parameter);
			ParameterMapping[] mappings = map.getParameterMappings();
			// The two paging mappings are appended, end first and then start, only when no
			// mapping is START_PROP yet (a sorted map may hold it first), so repeated calls do not
			// keep adding them.
			if (needRemapping(mappings)) {
				List mappingList = getParameterMappingList(mappings, map
						.getDelegate(), request.getStatement());
				map.setParameterMappingList(mappingList);
				// Re-read after the list is replaced so the loop and the sort below see the
				// appended paging mappings.
				mappings = map.getParameterMappings();
				mappingList = null;
			}
			
			if (null != parameter && parameter instanceof Map) {
				// For a wrapped primitive parameter, the value is renamed to the first non-paging
				// mapping's property name so that its placeholder binds to it.
				for (int i = 0; i < mappings.length; i++)
					swapOutInlineValue(mappings[i].getPropertyName(), (Map) parameter);
			}
			
			// The sort hook gets a mutable ArrayList copy, since Arrays.asList alone is fixed
			// size; it runs on each request even when no mappings were added.
			List mappingList = new ArrayList();// 必须是list
			mappingList.addAll(Arrays.asList(mappings));
			mappingList = sortParameterMap(mappingList);
			map.setParameterMappingList(mappingList);
			mappingList = null;
			return map;
		}

		/**
		 * True only when no mapping at any position is named START_PROP.
		 */
		private boolean needRemapping(ParameterMapping[] mappings) {
			for (int i = 0; i < mappings.length; i++)
				if (START_PROP.equals(mappings[i].getPropertyName()))
					return false;
			return true;
		}

		protected String decorateSql(String sql) {
			sql = getQuerySql(sql);
			return sql;
		}
	}

	/**
	 * Receives the original statement's SQL text; the count result map reads its value as a Long.
	 */
	protected abstract String getCountSql(String sql);

	/**
	 * 组合querySql
	 * 
	 * @param sql
	 * @return
	 */
	protected abstract String getQuerySql(String sql);

	/**
	 * 对重新拼装parameterMappingList处理
	 * 
	 * @param parameterMappingList
	 * @return
	 */
	protected abstract List sortParameterMap(List parameterMappingList);

	/**
	 * 为每个查询语句注册统计语句和分页查询语句
	 */
	public void enhance(SqlMapClient sqlMapClient) throws Exception {
		// Walks every registered id on each call; ids whose generated statements already exist are
		// skipped by the hasStatement tests, so repeated calls only build new ones.
		SqlMapExecutorDelegate delegate = IbatisPlugin.getDelegate(sqlMapClient);
		for (Iterator it = queryStatements.iterator(); it.hasNext();) {
			String id = (String) it.next();
			GeneralStatement statement = IbatisPlugin.getStatement(delegate
					.getMappedStatement(id));
			// A non-select id throws, which aborts the loop for all later ids.
			if (!((Object) statement instanceof SelectStatement)){
				throw new Exception("只能改进SelectStatement，ID="
						+ id + "类型是" + statement.getStatementType());
			}
			SelectStatement select = (SelectStatement) (Object) statement;
			String countId = getCountId(id);
			if (!IbatisPlugin.hasStatement(delegate, countId)) {
				// 按原语句的属性新建统计语句
				SelectStatement count = new SelectStatement();
				// Fetch size 1, as the count query is read as a single value.
				count.setFetchSize(new Integer(1));
				count.setId(countId);
				count.setSql(new CountSql(select.getSql()));
				count.setParameterMap(select.getParameterMap());
				count.setParameterClass(select.getParameterClass());
				count.setSqlMapClient(select.getSqlMapClient());
				count.setResource("PafaHugePagedQuery!count:"
						+ select.getResource());
				// Its result map yields Long values, which count casts.
				count.setResultMap(buildCountResultMap(delegate, count));
				count.setBaseCacheKey(delegate.hashCode());
				delegate.addMappedStatement(count);
			}
			
			String queryId = getQueryId(id);
			if (!IbatisPlugin.hasStatement(delegate, queryId)) {
				SelectStatement pagedQuery = new SelectStatement();
				pagedQuery.setSqlMapClient(select.getSqlMapClient());
				// Reuses or recreates the original's result map, so pages map rows like the plain
				// query.
				pagedQuery.setResultMap(buildPageResultMap(delegate,select));
				pagedQuery.setResource("PafaHugePagedQuery!Query:"
						                   + select.getResource());
				pagedQuery.setId(queryId);
				pagedQuery.setSql(new QuerySql(select.getSql()));
				// Map types stay as they are, simple values and unknown types give null, and other
				// beans give a proxy class.
				Class targetType = getQueryParameterClass(delegate, select);
				pagedQuery.setParameterClass(targetType);

				// With an original parameter map, its mappings plus the two paging mappings go
				// into a new map named after the paged id; without one, no map is set here.
				ParameterMap oldMap = select.getParameterMap();
				if (null != oldMap) {
					BasicParameterMap newMap = new BasicParameterMap(delegate);
					newMap.setId(pagedQuery.getId() + "-autoParameterMap");
					newMap.setResource("PafaHugePagedQuery");
					newMap.setParameterClass(pagedQuery.getParameterClass());
					ParameterMapping[] mappings = oldMap.getParameterMappings();
					if (null != mappings) {
						List mappingList = getParameterMappingList(mappings,
								delegate,
								select);
						newMap.setParameterMappingList(mappingList);
					}
					pagedQuery.setParameterMap(newMap);
				}
				delegate.addMappedStatement(pagedQuery);
			}
		}
	}
	
	/**
	 * Builds an auto result map with Long as result class and an id made from the count statement
	 * id plus a suffix.
	 */
	private BasicResultMap buildCountResultMap(SqlMapExecutorDelegate executorDelegate,MappedStatement statement){
		BasicResultMap resultMap = new AutoResultMap(executorDelegate, false);
		resultMap.setId(statement.getId() + "-AutoResultMap");
		resultMap.setResultClass(Long.class);
		return resultMap;
	}
	
	private ResultMap buildPageResultMap(SqlMapExecutorDelegate executorDelegate,SelectStatement selectStatement){
		BasicResultMap resultMap = null;
		ResultMap rm = selectStatement.getResultMap();
		// An auto-mapped original gets a fresh AutoResultMap; an explicit result map is used as
		// the same object, with its id and result class set here.
		if(rm instanceof AutoResultMap){
			resultMap = new AutoResultMap(executorDelegate, true);
		}else{
			resultMap = (BasicResultMap)selectStatement.getResultMap();
		}
		resultMap.setId(selectStatement.getId() + "-PageResultMap");
		resultMap.setResultClass(selectStatement.getResultMap().getResultClass());
		return resultMap;
	}

	/**
	 * 需要分页的查询语句ID
	 */
	private List queryStatements = new ArrayList();

	/**
	 * Live list; the template adds ids to it under its lock and removes one whose setup fails.
	 */
	public List getQueryStatements() {
		return queryStatements;
	}

	public void setQueryStatements(List queryStatements) {
		this.queryStatements = queryStatements;
	}

	/**
	 * Wraps a simple or null value under the private key; swapOutInlineValue later renames it to a
	 * placeholder's property name, and pagedMap adds the bounds.
	 */
	public Map pagedPrimitive(Object parameter, int skip, int pageSize) {
		HashMap params = new HashMap();
		params.put(INLINE_VALUE_KEY, parameter);
		return pagedMap(params, skip, pageSize);
	}

	/**
	 * Abstract: the subclass supplies the bean-form parameter carrying the bounds for skip and
	 * pageSize.
	 */
	public abstract Object pagedObject(Object parameter, int skip, int pageSize);

	public abstract Map pagedMap(Map parameter, int skip, int pageSize);

	/**
	 * Generates a CGLIB subclass of the given type that also implements Paged, with PagedHandler
	 * as its callback type; the type must be subclassable by CGLIB, and an instance still needs a
	 * PagedHandler callback.
	 */
	public static Class pagedClass(Class type) {
		Enhancer enhancer = new Enhancer();
		enhancer.setCallbackType(PagedHandler.class);
		enhancer.setSuperclass(type);
		enhancer.setInterfaces(ADD_ON);
		return enhancer.createClass();
	}

	/**
	 * Interfaces added to every generated proxy class.
	 */
	public static Class[] ADD_ON = { Paged.class };

	/**
	 * Answers the two bound getters with fixed values and forwards every other call to the wrapped
	 * bean.
	 */
	public static class PagedHandler implements InvocationHandler {
		private final Object oldBean;
		private final Integer start;
		private final Integer end;

		PagedHandler(Object value, int start, int end) {
			this.oldBean = value;
			this.start = new Integer(start);
			this.end = new Integer(end);
		}

		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			// Matches by method name only, so any method with those names returns the stored
			// Integer.
			String name = method.getName();
			if (START_GETTER.equals(name))
				return start;
			else if (END_GETTER.equals(name)){
				return end;
			}else{
				// Runs the method on the original bean, not on the proxy; an exception thrown
				// inside arrives wrapped in InvocationTargetException.
				return method.invoke(oldBean, args);
			}
		}
	}

	/**
	 * Queries the derived count id with the caller's parameter as is; a null result gives 0.
	 */
	public long count(SqlMapClientTemplate sqlMapClientTemplate, String id,
			Object parameter) throws SQLException {
		Object result = sqlMapClientTemplate.queryForObject(getCountId(id),
				parameter);
		if (null == result)
			return 0;
		else
			return ((Long) result).longValue();
	}

	/**
	 * Converts the parameter to one carrying skip and pageSize, then queries the derived page id.
	 */
	public List queryForList(SqlMapClientTemplate sqlMapClientTemplate,
			String id, Object parameter, int skip, int pageSize)
			throws SQLException {
		String queryId = getQueryId(id);
		Object newParameter = getQueryParameter(IbatisPlugin
				.getDelegate(sqlMapClientTemplate.getSqlMapClient()), queryId,
				parameter, skip, pageSize);
		List res = sqlMapClientTemplate.queryForList(queryId, newParameter);
		return res;
	}

	/**
	 * For id search this gives _pafacount~search; generated ids are fixed functions of the
	 * original id, so hasStatement can tell whether they already exist.
	 */
	public static String getCountId(String id) {
		return "_pafacount~" + id;
	}

	public static String getQueryId(String id) {
		return "_pafapage~" + id;
	}

	/**
	 * Does nothing once the inline key is gone, so the value moves only once, to the first
	 * non-paging name; paging names leave it in place.
	 */
	public static void swapOutInlineValue(String parameterName, Map parameter) {
		if (!parameter.containsKey(INLINE_VALUE_KEY))
			return;
		if (!END_PROP.equals(parameterName)
				&& !START_PROP.equals(parameterName)) {
			Object value = parameter.remove(INLINE_VALUE_KEY);
			parameter.put(parameterName, value);
		}
	}

	/**
	 * Only the last two mappings are checked for a paging name; if neither is one, END then START
	 * are appended. Example: [a, b] becomes [a, b, endPosition_, startPosition_], while [a,
	 * endPosition_, startPosition_] comes back as an unchanged copy.
	 */
	public static List getParameterMappingList(ParameterMapping[] mappings,
			SqlMapExecutorDelegate delegate, MappedStatement select) {
		List mappingList = new ArrayList();// 必须是list
		mappingList.addAll(Arrays.asList(mappings));

		boolean exists = false;
		int n = null == mappings ? 0 : mappings.length;
		for (int i = 0; i < n && i < 2; i++) {
			ParameterMapping m = mappings[n - 1 - i];
			if (m.getPropertyName().equals(END_PROP)
					|| m.getPropertyName().equals(START_PROP)) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			mappingList.add(getIntParameterMapping(END_PROP, delegate, select));
			mappingList.add(getIntParameterMapping(START_PROP, delegate, select));
		}

		return mappingList;
	}

	public static ParameterMapping getIntParameterMapping(String name,
			SqlMapExecutorDelegate delegate, MappedStatement statement) {
		// An Integer mapping using the delegate's registered Integer type handler; only the
		// property name varies.
		BasicParameterMapping start = new BasicParameterMapping();
		start.setJavaType(Integer.class);
		start.setPropertyName(name);
		start.setTypeHandler(delegate.getTypeHandlerFactory().getTypeHandler(Integer.class));
		return start;
	}

	/**
	 * 取语句的参数类型，未指定时取parameterMap的参数类型
	 * 
	 * @param statement
	 * @return
	 */
	protected static Class getParameterType(MappedStatement statement) {
		// Falls back to the parameter map's class when the statement names none.
		Class oldType = statement.getParameterClass();
		if (null == oldType && null != statement.getParameterMap())
			oldType = statement.getParameterMap().getParameterClass();
		return oldType;
	}

	/**
	 * <b>Map类型原样返回，primitive返回null，其他实体转成附加分页属性的代理类</b>
	 * 
	 * @param delegate
	 * @param statement
	 * @return
	 */
	public static Class getQueryParameterClass(SqlMapExecutorDelegate delegate,
			MappedStatement statement) {
		Class oldType = getParameterType(statement);
		if (null == oldType)
			return null;
		if (Map.class.isAssignableFrom(oldType)){
			return oldType;
		}else if (IbatisPlugin.isPrimitive(delegate, oldType)){
			return null;
		}else if (IbatisPlugin.isList(delegate, oldType)){
			// Collections, iterators and arrays are rejected while the statements are built.
			throw new RuntimeException("暂时不能支持List/Array/DOM参数");
		}
		return pagedClass(oldType);
	}

	/**
	 * Dispatches on the runtime class: null and simple values go to pagedPrimitive, maps are
	 * copied before pagedMap, and everything else goes to pagedObject.
	 */
	public Object getQueryParameter(SqlMapExecutorDelegate delegate, String id,
			Object parameter, int skip, int pageSize) {
		if (null == parameter)
			return pagedPrimitive(parameter, skip, pageSize);
		Class type = parameter.getClass();
		if (Map.class.isAssignableFrom(type)) {
			// 复制一份，避免修改调用方传入的参数
			Map newMap = new HashMap();
			newMap.putAll((Map) parameter);
			return pagedMap(newMap, skip, pageSize);
		}
		if (IbatisPlugin.isPrimitive(delegate, type)){
			return pagedPrimitive(parameter, skip, pageSize);
		}
		return pagedObject(parameter, skip, pageSize);
	}

	/**
	 * 分页代理类附加的接口
	 * 
	 */
	public static interface Paged {
		/**
		 * 开始位置
		 * 
		 * @return
		 */
		int getStartPosition_();

		/**
		 * 结束位置
		 * 
		 * @return
		 */
		int getEndPosition_();
	}
}
