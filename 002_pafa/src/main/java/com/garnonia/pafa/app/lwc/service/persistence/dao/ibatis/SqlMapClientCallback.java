/*
 * Lets callers run work against an iBATIS SqlMapExecutor and return any result object.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;

public interface SqlMapClientCallback {
    public abstract Object doInSqlMapClient(SqlMapExecutor sqlmapexecutor) throws SQLException;
}
