package com.garnonia.pafa.biz.dao;

import com.garnonia.pafa.app.dto.PaginatedDTO;

import java.util.List;
import java.util.Map;

/**
 * Example DAO of an application (statements in ibatis/example-sqlmap.xml).
 */
public class ExampleDAO extends BaseDAO {

	public ExamplePO insertItem(ExamplePO item) {
		// Returns the object it was given, now with the fields the insert filled in.
		return _insert("insertExampleItem", item);
	}

	public int updateItem(ExamplePO item) {
		// 1 is the expected row count. Any other count raises a DAOException.
		return _update("updateExampleItem", item, 1);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getItem(int id) {
		// Each row comes back as a map keyed by property name.
		return (Map<String, Object>) _getObject("getExampleItem", id);
	}

	/** Items of the parameter's kind whose id is above the parameter's id (a map or a bean) */
	public PaginatedDTO pageItems(Object kindAndId, PaginatedDTO page) {
		return _paginated("listExampleItems", kindAndId, page);
	}

	public PaginatedDTO pageItemsOfKind(String kind, PaginatedDTO page) {
		return _paginated("listExampleItemsOfKind", kind, page);
	}

	public List<?> listItemsOfKind(String kind) {
		// This goes through the row cap, so more than maxRowCount matching rows throw.
		return _list("listExampleItemsOfKind", kind);
	}
}
