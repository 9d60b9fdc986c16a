/*
 * Checks a JDBC DAO subclass against an in-memory H2 database. The test builds the schema through
 * a Spring data source on the same URL, then runs three lookups through a small DAO subclass. Each
 * lookup opens a connection, runs a query with the id spliced into a quoted literal, reads one
 * value and closes everything.
 */
package com.garnonia.pafa.persistence;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.persistence.exception.DAOSysException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * A JDBC 1 DAO on the pooling driver (jdbc:jdc:jdcpool), on H2 with ibatis/example-schema.sql.
 */
public class DAOJDBC1XImplTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
	 * so the schema loaded through one data source is still there for the DAO's connections.
	 */
	private static final String URL = "jdbc:h2:mem:exampleJdbc1;DB_CLOSE_DELAY=-1";

	static class CodeDAO extends DAOJDBC1XImpl {
		CodeDAO() throws DAOSysException {
			super("org.h2.Driver", URL, "sa", "");
		}

		String codeName(String codeId) throws Exception {
			// The connection is opened before the statement is created and closed after it in the
			// finally block, so each lookup takes and returns its own connection even when the
			// query throws.
			getDBConnection();
			PreparedStatement ps = createPreparedStatement("select CODE_NAME from EXAMPLE_CODE where CODE_ID = '" + codeId + "'");
			try {
				ResultSet rs = ps.executeQuery();
				// Only the first row's first column is read; no matching row gives null.
				return rs.next() ? rs.getString(1) : null;
			} finally {
				closePreparedStatement(ps);
				closeConnection();
			}
		}
	}

	@Test
	public void pooledDAOBindsQuotedLiterals() throws Exception {
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		schema.addScript(new ClassPathResource("ibatis/example-schema.sql"));
		SimpleDriverDataSource dataSource = new SimpleDriverDataSource(new org.h2.Driver(), URL, "sa", "");
		DatabasePopulatorUtils.execute(schema, dataSource);
		CodeDAO dao = new CodeDAO();
		assertEquals("Closed", dao.codeName("C"));
		// the connection closed above serves again from the pool
		assertEquals("Active", dao.codeName("A"));
		// a doubled quote in a literal stands for one quote
		new JdbcTemplate(dataSource).update("insert into EXAMPLE_CODE (CODE_ID, CODE_NAME) values (?, ?)", "O'N", "Quoted");
		// codeId goes into the literal as given, so the stored id O'N is found by passing O''N,
		// which builds the literal 'O''N'.
		assertEquals("Quoted", dao.codeName("O''N"));
	}
}
