package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.garnonia.pafa.app.lwc.service.persistence.dao.DataAccessException;

import java.util.List;
import java.util.Map;

/**
 * Common interface for executing iBATIS mapped statements.
 * This interface should stay in sync with iBATIS SQL Maps API.
 */
public interface SqlMapClientOperations {
    /**
     * Execute the given mapped statement and return
     * the retrieved object as result.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute
     * @param parameterObject    The parameter to use for the select
     * @return The retrieved object.
     */
    Object queryForObject(String statementName, Object parameterObject)
            throws DataAccessException;

    /**
     * Execute the given mapped statement and put
     * the retrieved object as result in the given result object.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute
     * @param parameterObject    The parameter to use for the select
     * @param resultObject       The result object to populate.
     * @return The retrieved object.
     */
    Object queryForObject(String statementName, Object parameterObject,
                          Object resultObject) throws DataAccessException;

    /**
     * Execute the given mapped statement and return the
     * retrieved list of objects.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the select.
     * @return The retrieved list.
     */
    List queryForList(String statementName, Object parameterObject)
            throws DataAccessException;

    /**
     * Execute the given mapped statement and return the
     * retrieved list of objects.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the select.
     * @param skip               The numbers of results to skip.
     * @param max                The maximum number of results to return.
     * @return The retrieved list.
     */
    List queryForList(String statementName, Object parameterObject,
                      int skip, int max) throws DataAccessException;

    /**
     * Execute the given mapped statement and call
     * the handle method of the specified row handler
     * for each row of the result.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the select.
     * @param rowHandler         An implementation of the RowHandler interface.
     */
    void queryWithRowHandler(String statementName, Object parameterObject,
                             RowHandler rowHandler) throws DataAccessException;

    /**
     * Execute the given mapped statement and return a
     * PaginatedList object as result.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    Parameter object to use in select.
     * @param pageSize           Max number of results per page.
     * @return The retrieved, paginated list.
     */
    PaginatedList queryForPaginatedList(String statementName, Object parameterObject,
                                        int pageSize) throws DataAccessException;

    /**
     * Run a paginated list search, but specify a limit for
     * the maximum number of results to retrieve.
     * <p/>
     *
     * @param statementName The name of the mapped Select
     * @param parameterObject    The parameter object for the Select
     * @param pageSize           Max number of results per page.
     * @param skip               number of results to skip.
     * @param max                Max number of results to pull back
     * @return the retrieved PaginatedList
     * @throws DataAccessException
     */
    PaginatedList queryForLimitedPaginatedList(String statementName, Object parameterObject,
                                               int pageSize, int skip, int max) throws DataAccessException;

    /**
     * Execute the given mapped statement and return a
     * Map with entries corresponding to the keyProperty
     * (or the index if keyProperty is null) of the
     * object as key.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the select.
     * @param keyProperty        The name of the property to use as key.
     * @return The retrieved map
     */
    Map queryForMap(String statementName, Object parameterObject,
                    String keyProperty) throws DataAccessException;

    /**
     * Execute the given mapped statement and return a
     * Map with entries corresponding to the keyProperty
     * (or the index if keyProperty is null) of the
     * object as key. The valueProperty will be used
     * to populate the value object instead of the object
     * itself if specified (can be null).
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute
     * @param parameterObject    The parameter to use for the select
     * @param keyProperty        The name of the property to use as key.
     * @param valueProperty      The name of the property to populate the value.
     * @return The retrieved map
     */
    Map queryForMap(String statementName, Object parameterObject,
                    String keyProperty, String valueProperty) throws DataAccessException;

    /**
     * Execute the given mapped statement and return the generated
     * primary key value.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the insert.
     * @return The generated key.
     */
    Object insert(String statementName, Object parameterObject)
            throws DataAccessException;

    /**
     * Execute the given mapped statement which is supposed to
     * modify data and return the number of affected rows.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the update.
     * @return The number of affected records.
     */
    int update(String statementName, Object parameterObject)
            throws DataAccessException;

    /**
     * Execute the given mapped statement which is supposed to
     * delete data and return the number of affected rows.
     * <p/>
     *
     * @param statementName The name of the mapped statement to execute.
     * @param parameterObject    The parameter to use for the delete.
     * @return The number of affected records.
     */
    int delete(String statementName, Object parameterObject)
            throws DataAccessException;

}
