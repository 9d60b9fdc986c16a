/*
 * Reuses one wrapped connection per thread: the driver is asked for a new connection only when the
 * thread has none or its earlier one is closed, and the wrapper is stored for the thread's later
 * calls.
 */
package com.garnonia.pafa.testing;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 单元测试用数据源，每个线程复用一个由<code>ConnectionWrapper</code>封装的连接
 * @title UnitTestDataSources.java
 * @see ConnectionWrapper
 */
public class UnitTestDataSources extends DriverManagerDataSource {

    private ThreadLocal<Connection> connes = new ThreadLocal<Connection>();

    @Override
    protected Connection getConnectionFromDriver( Properties props ) throws SQLException {
	Connection conn = connes.get();
	if (conn == null || conn.isClosed()) {
	    synchronized (connes) {
		conn = super.getConnectionFromDriver(props);
		conn = new ConnectionWrapper(conn);
		connes.set(conn);
	    }
	}
	return conn;
    }

}
