/*
 * Shows a JDBC DAO served from DAOCache against an H2 database loaded with the example schema. The
 * cache hands out one instance per key, and the DAO reads a code name through a prepared
 * statement. A query on a missing table surfaces as JdbcDAOException wrapping the SQLException.
 */
package com.garnonia.pafa.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.framework.dao.cache.DAOCache;
import com.garnonia.pafa.framework.dao.cache.DAOCreator;
import com.garnonia.pafa.framework.dao.cache.DAOKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * A JDBC 2 DAO from the DAO cache, on H2 with ibatis/example-schema.sql.
 */
public class JdbcDAOTest {

	static class CodeJdbcDAO extends Jdbc2XDAO {
		CodeJdbcDAO(DataSource ds) throws JdbcDAOException {
			super(ds);
		}

		/**
		 * Opens a connection, binds codeId to the single placeholder and returns the first column
		 * of the first row, or null when no row matches; the statement and then the connection are
		 * closed whether or not the query fails.
		 */
		String codeName(String sql, String codeId) throws JdbcDAOException, SQLException {
			Connection conn = getConnection();
			PreparedStatement ps = null;
			try {
				ps = createPreparedStatement(conn, sql);
				ps.setString(1, codeId);
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			} finally {
				closeStatement(ps);
				closeConnection(conn);
			}
		}
	}

	@Test
	public void cachedJdbcDAOReadsRowsAndWrapsSqlErrors() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the schema
		// loaded here is still there when the DAO opens its own.
		final DataSource ds = new SimpleDriverDataSource(new org.h2.Driver(), "jdbc:h2:mem:exampleJdbc2;DB_CLOSE_DELAY=-1");
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		schema.addScript(new ClassPathResource("ibatis/example-schema.sql"));
		DatabasePopulatorUtils.execute(schema, ds);
		DAOCache cache = new DAOCache();
		DAOKey key = new DAOKey() {
			public String getKey() {
				return "codes";
			}
		};
		// Builds a new DAO on the shared data source for the cache to keep under the key.
		DAOCreator creator = new DAOCreator() {
			public DAO createDAO(DAOKey daoKey) throws DAOException {
				return new CodeJdbcDAO(ds);
			}
		};
		CodeJdbcDAO dao = (CodeJdbcDAO) cache.getDAO(key, creator);
		// A second call with the same key must return the very same instance.
		assertSame(dao, cache.getDAO(key, creator));
		// Code C maps to Closed in the example data.
		assertEquals("Closed", dao.codeName("select CODE_NAME from EXAMPLE_CODE where CODE_ID = ?", "C"));
		try {
			dao.codeName("select CODE_NAME from NO_SUCH_TABLE where CODE_ID = ?", "C");
			fail("no such table");
		} catch (JdbcDAOException e) {
			// The missing-table failure comes wrapped, with the driver's SQLException as its
			// cause.
			assertTrue(e.getCause() instanceof SQLException);
		}
	}
}
