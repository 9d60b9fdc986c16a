/*
 * Provides Oracle paging on top of iBATIS by running a statement under a derived id and wrapping
 * its SQL and parameters. queryForList takes the "_pafapage~" id and rebuilds the parameter
 * through getQueryParameter. A map is copied and given startPosition_ and endPosition_ entries. A
 * simple value goes into a new map under a private key. Any other bean becomes a CGLIB proxy whose
 * Paged getters return the bounds. QuerySql wraps the SQL in nested rownum filters and appends the
 * end and start mappings in the order of its two placeholders. Count works the same way through
 * the "_pafacount~" id and CountSql.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated;

import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMapping;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.DelegateSql;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.IbatisPlugin;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

/**
 * 高效的ibatis分页方法工具集。
 * 
 */
public class OraclePaginatedUtil {

	/**
	 * 用分页SQL包装查询语句，并在参数映射末尾追加endPosition_和startPosition_。
	 * 
	 * 
	 */
	static class QuerySql extends DelegateSql {

		public QuerySql(Sql sql) {
			super(sql);
		}

		/**
		 * 必要时在参数映射末尾补上endPosition_和startPosition_，并把简单类型参数的值放到第一个参数名下。
		 */
		public ParameterMap getParameterMap(RequestScope request, Object parameter) {
			// Remapping runs only when the last mapping is not startPosition_ or there are fewer
			// than two, so a map that already ends with the paging mappings is not extended a
			// second time.
			BasicParameterMap map = (BasicParameterMap) super.getParameterMap(request, parameter);
			ParameterMapping[] mappings = map.getParameterMappings();
			if (needRemapping(mappings)) {
				List mappingList = getParameterMappingList(mappings, map.getDelegate(), request.getStatement());
				map.setParameterMappingList(mappingList);
				mappings = map.getParameterMappings();
			}

			// Remapping leaves at least two mappings, so mappings[0] always exists here; a simple
			// value wrapped by pagedPrimitive is moved under that first name so the statement's
			// own placeholder finds it.
			if (null != parameter && parameter instanceof Map) {
				swapOutInlineValue(mappings[0].getPropertyName(), (Map) parameter);
			}

			return map;
		}

		private static boolean needRemapping(ParameterMapping[] mappings) {
			if (mappings.length < 2) {
				return true;
			} else {
				if (!"startPosition_".equals(mappings[mappings.length - 1].getPropertyName())) {
					return true;
				} else {
					return false;
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		protected String decorateSql(String sql) {
			return getQuerySql(sql);
		}
	}

	/**
	 * Implemented by the proxies from pagedObject and pagedClass, so the bounds can be read
	 * through getStartPosition_ and getEndPosition_.
	 */
	public static interface Paged {
		public int getStartPosition_();

		public int getEndPosition_();
	}

	public static long count(SqlMapClientTemplate sqlMapClientTemplate, String id, Object parameter)
			throws SQLException {
		// An empty result counts as zero rows; any other result is cast to Long.
		Object result = sqlMapClientTemplate.queryForObject(OraclePaginatedUtil.getCountId(id), parameter);
		if (null == result) {
			return 0l;
		}
		return (Long) result;
	}


	public static List queryForList(SqlMapClientTemplate sqlMapClientTemplate, String id, Object parameter, int skip,
			int limit) throws SQLException {
		// Skip is the number of rows to pass over and limit is the page size; both go into the
		// rebuilt parameter, not into the caller's object.
		String queryId = getQueryId(id);
		Object newParameter = OraclePaginatedUtil.getQueryParameter(IbatisPlugin.getDelegate(sqlMapClientTemplate
				.getSqlMapClient()), queryId, parameter, skip, limit);
		return sqlMapClientTemplate.queryForList(queryId, newParameter);
	}

	private static final String START_GETTER = "getStartPosition_";

	private static final String START_PROP = "startPosition_";

	private static final String END_GETTER = "getEndPosition_";

	private static final String END_PROP = "endPosition_";

	/**
	 * Example: id "user.find" gives "_pafacount~user.find"; getQueryId builds
	 * "_pafapage~user.find" the same way.
	 */
	public static String getCountId(String id) {
		return new StringBuilder("_pafacount~").append(id).toString();
	}

	public static class CountSql extends DelegateSql {

		public CountSql(Sql sql) {
			super(sql);
		}

		/**
		 * {@inheritDoc}
		 */
		protected String decorateSql(String sql) {
			return getCountSql(sql);
		}
	}


	static String getCountSql(String sql) {
		return new StringBuffer(sql.length() + 40).append("select count(*) from (").append(sql).append(")").toString();
	}

    /**
     * 用rownum限制sql语句返回的最大行数
     */
    public static String getLimitSql(String sql, int maxRow) {
        // Example: maxRow 100 yields "select * from (sql) where  rownum <=100".
        return new StringBuffer(sql.length() + 40).append("select * from (").append(sql).append(")").append(" where ").append(" rownum <=").append(maxRow).toString();
    }
	static String getQueryId(String id) {
		return new StringBuilder("_pafapage~").append(id).toString();
	}

	/**
	 * Prints the classes made by pagedClass and pagedObject, then compares a class looked up by
	 * one generated name with the classes those methods return.
	 */
	public static void main(String[] args) {
		System.out.println(pagedClass(OraclePaginatedUtil.class));
		System.out.println(pagedObject(new OraclePaginatedUtil(), 0, 1).getClass());
		System.out.println(pagedObject(new OraclePaginatedUtil(), 0, 1).getClass());
		System.out.println(pagedObject(new OraclePaginatedUtil(), 0, 1).getClass());
		System.out.println(pagedObject(new OraclePaginatedUtil(), 0, 1).getClass());
		System.out.println(pagedObject(new OraclePaginatedUtil(), 0, 1));
		String fn = pagedObject(new OraclePaginatedUtil(), 0, 1).getClass().getName();
		try {
			Class type = Class.forName(fn);
			System.out.println(type == pagedObject(new OraclePaginatedUtil(), 0, 1).getClass());
			System.out.println(type == pagedClass(OraclePaginatedUtil.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(Map.class.isAssignableFrom(HashMap.class));
		System.out.println(HashMap.class.isAssignableFrom(Map.class));
	}

	static String getQuerySql(String sql) {
		StringBuffer result = new StringBuffer(580 + sql.length());
		// The inner filter takes rows below endPosition_, and the outer keeps those at or above
		// startPosition_; with skip 20 and page size 10, pagedMap sets start 21 and end 31, giving
		// rows 21 to 30.
		result
				.append("SELECT * FROM (select row_.*, rownum start_rownum_ from (")
				.append(sql)
				.append(") row_ WHERE rownum < ?) ") // < endPosition_
				.append(" WHERE start_rownum_ >= ?"); // >= startPosition_
		return result.toString();
	}
	static List getParameterMappingList(ParameterMapping[] mappings, SqlMapExecutorDelegate delegate,
			MappedStatement select) {
		List mappingList = new ArrayList();
		mappingList.addAll(Arrays.asList(mappings));
		// End is added before start because the end placeholder comes first in the SQL from
		// getQuerySql.
		mappingList.add(getIntParameterMapping(END_PROP, delegate, select));
		mappingList.add(getIntParameterMapping(START_PROP, delegate, select));
		return mappingList;
	}

	public static ParameterMapping getIntParameterMapping(String name, SqlMapExecutorDelegate delegate,
			MappedStatement statement) {
		BasicParameterMapping start = new BasicParameterMapping();
		start.setJavaType(Integer.class);
		start.setPropertyName(name);
		// The Integer type handler comes from the delegate's factory, so the bounds are bound as
		// integers.
		start.setTypeHandler(delegate.getTypeHandlerFactory().getTypeHandler(Integer.class));
		return start;
	}

	private static Class getParameterType(MappedStatement statement) {
		Class oldType = statement.getParameterClass();
		// Without a declared parameterClass, the class of the statement's parameterMap is used
		// instead, and null is returned when neither is set.
		if (null == oldType && null != statement.getParameterMap()) { // 未声明parameterClass时取parameterMap的类型
			oldType = statement.getParameterMap().getParameterClass();
		}
		return oldType;
	}

	static Class getQueryParameterClass(SqlMapExecutorDelegate delegate, MappedStatement statement) {
		Class oldType = getParameterType(statement);
		// Gives null for no type or a simple type, the same class for a Map, a runtime exception
		// for list-like types, and a proxy class otherwise.
		if (null == oldType) {
			return null;
		} else if (Map.class.isAssignableFrom(oldType)) {
			return oldType;
		} else if (IbatisPlugin.isPrimitive(delegate, oldType)) {
			return null;
		} else if (IbatisPlugin.isList(delegate, oldType)) {
			throw new RuntimeException("暂时不能支持List/Array/DOM参数");
		} else {
			return pagedClass(oldType);
		}
	}

	/**
	 * A private Object key cannot equal any key the caller puts in a map, so the wrapped value
	 * never overwrites a caller entry.
	 */
	private static final Object INLINE_VALUE_KEY = new Object();

	public static Object getQueryParameter(SqlMapExecutorDelegate delegate, String id, Object parameter, int skip,
			int pageSize) {
		if (null == parameter) {
			// A null parameter gives a map holding only the bounds, with null under the private
			// key.
			return pagedPrimitive(parameter, skip, pageSize);
		} else {
			Class type = parameter.getClass();
			if (Map.class.isAssignableFrom(type)) {
				// The caller's map is copied, so the paging entries are added to the copy and the
				// caller's map is left as it was.
				Map newMap = new HashMap();
				newMap.putAll((Map) parameter);
				return pagedMap(newMap, skip, pageSize);
			} else if (IbatisPlugin.isPrimitive(delegate, type)) {
				return pagedPrimitive(parameter, skip, pageSize);
			} else {
				return pagedObject(parameter, skip, pageSize);
			}
		}
	}

	// CGLIB代理类额外实现的接口
	private static Class[] ADD_ON = new Class[] { Paged.class };

	static Map pagedPrimitive(Object parameter, int skip, int pageSize) {
		HashMap params = new HashMap();
		params.put(INLINE_VALUE_KEY, parameter);
		return pagedMap(params, skip, pageSize);
	}

	static Object pagedObject(Object value, int skip, int pageSize) {
		// Bounds are one-based and the end is exclusive: skip 0 and page size 10 give start 1 and
		// end 11.
		int start = skip + 1;
		int end = start + pageSize;
		Enhancer enhancer = new Enhancer();
		enhancer.setCallback(new PagedHandler(value, start, end));
		enhancer.setSuperclass(value.getClass());
		enhancer.setInterfaces(ADD_ON);
		return enhancer.create();
	}

	static Map pagedMap(Map map, int skip, int pageSize) {
		int start = skip + 1;
		int end = start + pageSize;
		map.put(START_PROP, new Integer(start));
		map.put(END_PROP, new Integer(end));
		return map;
	}

	static Class pagedClass(Class type) {
		Enhancer enhancer = new Enhancer();
		// Only the callback type is set, so a class is produced without a target bean or bounds.
		enhancer.setCallbackType(PagedHandler.class);
		enhancer.setSuperclass(type);
		enhancer.setInterfaces(ADD_ON);
		return enhancer.createClass();
	}

	private static class PagedHandler implements InvocationHandler {
		private Object oldBean;

		private Integer start;

		private Integer end;

		PagedHandler(Object value, int iStart, int iEnd) {
			this.oldBean = value;
			this.start = new Integer(iStart);
			this.end = new Integer(iEnd);
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			// The two getters answer from the stored bounds, and every other call goes to the
			// wrapped bean through reflection.
			if (START_GETTER.equals(name)) {
				return start;
			} else if (END_GETTER.equals(name)) {
				return end;
			} else {
				return method.invoke(oldBean, args);
			}
		}
	}

	private static void swapOutInlineValue(String parameterName, Map parameter) {
		if (parameter.containsKey(INLINE_VALUE_KEY)) {
			// When the first mapping is itself a paging name, the value stays under the private
			// key and no entry is renamed.
			if (END_PROP.equals(parameterName) || START_PROP.equals(parameterName)) {
			} else {
				Object value = parameter.remove(INLINE_VALUE_KEY);
				parameter.put(parameterName, value);
			}
		}
	}

}
