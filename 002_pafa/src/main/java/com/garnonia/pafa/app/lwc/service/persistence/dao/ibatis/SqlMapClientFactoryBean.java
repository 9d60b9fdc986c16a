/*
 * Builds the iBatis SqlMapClient from the config resources with ExSqlMapConfigParser, then swaps
 * the delegate's sqlExecutor for a PafaSqlExecutor by reflection. maxRowCount and
 * excludeStatements are static, so the values set on any instance apply class-wide and are exposed
 * through static members.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.garnonia.pafa.biz.ibatis.ExSqlMapConfigParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.NestedIOException;
import org.springframework.core.io.Resource;
import org.springframework.util.ReflectionUtils;

/**
 * 基于Pafa规范的SqlMapClient工厂：用{@link ExSqlMapConfigParser}解析配置（预先注册typeHandlers），
 * 以{@link PafaSqlExecutor}执行语句，并保存它所用的最大行数和不受其限制的语句。
 */
public class SqlMapClientFactoryBean extends
		org.springframework.orm.ibatis.SqlMapClientFactoryBean {

	/**
	 * Row cap of every query; zero or less turns it off.
	 */
	public static int maxRowCount;

	/**
	 * Static like maxRowCount, and null until setExcludeStatements is called.
	 */
	private static List excludeStatements;

	private Map<Class<?>, TypeHandlerCallback> typeHandlers;

	public static List GetExcludeStatements() {
		return excludeStatements;
	}

	public void setMaxRowCount(int maxRowCount) {
		// An instance setter that writes the static field, so the last bean configured wins.
		SqlMapClientFactoryBean.maxRowCount = maxRowCount;
	}

	/**
	 * Statement ids that get PafaSqlExecutor's larger cap.
	 */
	public void setExcludeStatements(List excludeStatements) {
		SqlMapClientFactoryBean.excludeStatements = excludeStatements;
	}

	public void setTypeHandlers(Map<Class<?>, TypeHandlerCallback> typeHandlers) {
		this.typeHandlers = typeHandlers;
	}

	/**
	 * iBatis 2.3.0 reads the sqlMaps named in the config only, so mappingLocations are refused.
	 */
	protected SqlMapClient buildSqlMapClient(Resource[] configLocations,
			Resource[] mappingLocations, Properties properties) throws IOException {
		// Checked before any parsing: missing configLocations, or any mappingLocations at all, end
		// in IllegalArgumentException.
		if (configLocations == null || configLocations.length == 0 || mappingLocations != null) {
			throw new IllegalArgumentException("At least 1 'configLocation' entry and no 'mappingLocations' are required");
		}
		SqlMapClient client = null;
		ExSqlMapConfigParser configParser = new ExSqlMapConfigParser(typeHandlers);
		// Every config goes through the same parser, but only the client from the last resource is
		// kept and returned.
		for (int i = 0; i < configLocations.length; i++) {
			InputStream is = configLocations[i].getInputStream();
			try {
				client = configParser.parse(is, properties);
			} catch (RuntimeException ex) {
				// The RuntimeException's cause, not the exception itself, becomes the nested
				// cause.
				throw new NestedIOException("Failed to parse config resource: " + configLocations[i], ex.getCause());
			}
		}
		// the executor field of 2.3.0 has no setter
		Field field = ReflectionUtils.findField(SqlMapExecutorDelegate.class, "sqlExecutor");
		ReflectionUtils.makeAccessible(field);
		// The cast expects the parser to return an ExtendedSqlMapClient; the new executor is set
		// on that client's delegate.
		ReflectionUtils.setField(field, ((ExtendedSqlMapClient) client).getDelegate(), new PafaSqlExecutor());
		return client;
	}
}
