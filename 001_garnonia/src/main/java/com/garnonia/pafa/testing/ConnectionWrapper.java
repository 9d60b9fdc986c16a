/*
 * Wraps a real connection for unit tests. DelegatingConnection forwards calls to the wrapped
 * connection, close does nothing so that connection stays open for reuse, and the JDBC 4.1 methods
 * are forwarded to the delegate explicitly.
 */
package com.garnonia.pafa.testing;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Executor;

import org.apache.commons.dbcp.DelegatingConnection;

/**
 * 单元测试用连接：除close外都交给真实连接。close不关闭真实连接，
 * 因为<code>UnitTestDataSources</code>让每个线程一直复用它。
 * @see UnitTestDataSources
 */
public class ConnectionWrapper extends DelegatingConnection {

    public ConnectionWrapper(Connection conn) {
        super(conn);
    }

    /**
     * Whoever holds the real connection remains responsible for closing it; nothing done through
     * this wrapper releases it.
     */
    @Override
    public void close() {
        // NOP
    }

    // JDBC 4.1

    public void setSchema(String schema) throws SQLException {
        getDelegate().setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return getDelegate().getSchema();
    }

    public void abort(Executor executor) throws SQLException {
        // Unlike close, abort reaches the real connection and ends it for every later user of the
        // wrapper.
        getDelegate().abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        getDelegate().setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return getDelegate().getNetworkTimeout();
    }
}
