/*
 * Tests ExampleDAO against two databases that share one Spring context, loaded once for the class.
 * Before each test, EXAMPLE_ITEM is emptied in both databases and the DAOs are fetched again.
 * Small helpers seed rows, pull ids out of result maps, build page requests and build map
 * parameters. The tests cover inserting and updating with audit fields, paging with and without a
 * count, the row cap, which is a static field of SqlMapClientFactoryBean, list and JSON columns, a
 * code table, and data-source selection.
 */
package com.garnonia.pafa.biz.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.biz.codetable.CodeTable;
import com.garnonia.pafa.app.dto.PaginatedDTO;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientFactoryBean;
import com.garnonia.pafa.app.lwc.service.persistence.datasource.DataSourceFactoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The example DAO on BaseDAO (H2 in Oracle mode, and HSQLDB), code tables and data sources,
 * wired by dao/example-dao-context.xml.
 */
public class DataAccessTest {
	/**
	 * Shared by every test in the class, so beans such as dsFactory keep whatever state an earlier
	 * test left in them.
	 */
	private static ApplicationContext context;
	private ExampleDAO dao, hsqlDao;

	@BeforeClass
	public static void loadContext() {
		context = new ClassPathXmlApplicationContext("dao/example-dao-context.xml");
	}

	@Before
	public void emptyTable() {
		// Rows written by one test stay in the databases, so both tables are cleared here to let
		// each test insert ids 1 to 8 afresh.
		for (String ds : new String[] { "dataSource", "hsqlDataSource" })
			new JdbcTemplate(context.getBean(ds, DataSource.class)).update("delete from EXAMPLE_ITEM");
		dao = context.getBean("exampleDAO", ExampleDAO.class);
		hsqlDao = context.getBean("hsqlExampleDAO", ExampleDAO.class);
	}

	/** Items 1 to 7 of kind A, 8 of kind B */
	private static void fill(ExampleDAO dao) {
		for (int id = 1; id <= 8; id++)
			dao.insertItem(new ExamplePO(id, id < 8 ? "A" : "B"));
	}

	/**
	 * Each row must be a map with an "id" key; any other row type fails with a ClassCastException.
	 */
	private static List<Object> ids(List<?> rows) {
		List<Object> ids = new ArrayList<Object>();
		for (Object row : rows)
			ids.add(((Map<?, ?>) row).get("id"));
		return ids;
	}

	/**
	 * Page numbers count from 1: page(2, 3) covers the 4th to 6th matching rows.
	 */
	private static PaginatedDTO page(int number, int size) {
		PaginatedDTO page = new PaginatedDTO();
		page.setPageNumber(number);
		page.setObjectsPerPage(size);
		return page;
	}

	/**
	 * The map form of the parameters of listExampleItems; the same statement is also run with an
	 * ExamplePO, whose kind and id properties stand in for these keys.
	 */
	private static Map<String, Object> kindAndId(String kind, int id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("kind", kind);
		params.put("id", id);
		return params;
	}

	@Test
	public void insertsUpdatesAndQueriesWithAuditFields() {
		ExamplePO item = new ExamplePO(1, "A");
		// The DAO returns the instance it was given, and createdBy, left null here, comes back
		// filled with "Unknown".
		assertSame(item, dao.insertItem(item));
		assertEquals("Unknown", item.getCreatedBy());
		item.setName("renamed");
		item.setUpdatedBy("tester");
		// The 1 passed by updateItem is the expected row count; any other count raises
		// DAOException, as the id 99 case below shows.
		assertEquals(1, dao.updateItem(item));
		Map<String, Object> row = dao.getItem(1);
		assertEquals("renamed", row.get("name"));
		assertEquals("Unknown", row.get("createdBy"));
		assertEquals("tester", row.get("updatedBy"));
		try {
			dao.updateItem(new ExamplePO(99, "A"));
			fail("no row updated");
		} catch (DAOException e) {
			assertTrue(e.getMessage().contains("assert rows[1]"));
		}
	}

	@Test
	public void pagesInBothDialects() {
		for (ExampleDAO d : new ExampleDAO[] { dao, hsqlDao }) {
			fill(d);
			// no count first: one parameter from page 2, several from row 0
			assertEquals(asList(4, 5, 6), ids(d._list("listExampleItemsOfKind", "A", page(2, 3))));
			// Offset 0 and limit 3 give the first three rows.
			assertEquals(asList(1, 2, 3), ids(d._list("listExampleItems", kindAndId("A", 0), 0, 3)));
			// several parameters, as a map and as a bean
			PaginatedDTO page = d.pageItems(kindAndId("A", 0), page(2, 3));
			// The count covers all seven kind A rows with an id above 0, not just the page.
			assertEquals(7, page.getFullListSize());
			assertEquals(asList(4, 5, 6), ids(page.getList()));
			// With the bean's id of 1, ids 2 to 7 match, so page 2 of size 3 yields 5, 6 and 7.
			assertEquals(asList(5, 6, 7), ids(d.pageItems(new ExamplePO(1, "A"), page(2, 3)).getList()));
			// one parameter, counted
			assertEquals(asList(1, 2, 3), ids(d.pageItemsOfKind("A", page(1, 3)).getList()));
			// Page 3 of size 3 starts at the 7th row, and only id 7 is left.
			assertEquals(asList(7), ids(d.pageItemsOfKind("A", page(3, 3)).getList()));
		}
	}

	@Test
	public void capsRowsUnlessExcludedOrOff() {
		fill(dao);
		try {
			// The cap is 5, the value the finally block restores, so seven rows make the query
			// fail.
			dao.listItemsOfKind("A");
			fail("7 rows over the cap of 5");
		} catch (DataAccessException e) {
			assertTrue(e.getMessage().contains("maxRowCount"));
		}
		// The same seven rows read through listExampleItems, or as a page of 10, come back whole.
		assertEquals(7, dao._list("listExampleItems", kindAndId("A", 0)).size());
		assertEquals(7, dao.pageItemsOfKind("A", page(1, 10)).getList().size());
		// The field is static, so 0 lifts the cap for every DAO in the JVM until the finally block
		// puts 5 back.
		SqlMapClientFactoryBean.maxRowCount = 0;
		try {
			assertEquals(7, dao.listItemsOfKind("A").size());
			// A skip of 0 with a maximum of 3 returns three of the seven rows.
			assertEquals(3, dao.getSqlMapClientTemplate().queryForList("listExampleItemsOfKind", "A", 0, 3).size());
		} finally {
			SqlMapClientFactoryBean.maxRowCount = 5;
		}
	}

	@Test
	public void storesAndReadsBackJsonAndStringLists() {
		ExamplePO item = new ExamplePO(1, "A");
		// The quote and the comma inside the values check that the stored list still splits back
		// into the same three strings.
		item.setTags(asList("a", "b'c", "d,e"));
		item.setProfile(new ExamplePO.Profile());
		item.getProfile().setCity("Shenzhen");
		item.getProfile().setLevel(3);
		dao.insertItem(item);
		Map<String, Object> row = dao.getItem(1);
		assertEquals(item.getTags(), row.get("tags"));
		// The profile column comes back as a Profile object rather than as text.
		ExamplePO.Profile profile = (ExamplePO.Profile) row.get("profile");
		assertEquals("Shenzhen", profile.getCity());
		assertEquals(3, profile.getLevel());
	}

	@Test
	public void codeTableListsItsCodes() throws Exception {
		CodeTable codes = (CodeTable) context.getBean("codeTable");
		assertEquals(2, codes.getCodeList("listExampleCodes").size());
		assertEquals("Closed", codes.getCode("listExampleCodes", "C").getCodeName());
	}

	@Test
	public void picksDataSourceByRegionOrName() {
		DataSource ora = context.getBean("dataSource", DataSource.class);
		DataSource hsql = context.getBean("hsqlDataSource", DataSource.class);
		((DataSourceFactoryBean) context.getBean("&dsFactory")).pickDataSource("hsql", false);
		assertSame(hsql, context.getBean("dsFactory"));
		assertSame(ora, context.getBean("dsFactory"));
		assertSame(hsql, context.getBean("appointedDataSource"));
	}
}
