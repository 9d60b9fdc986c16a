/*
 * Implements a pooling JDBC driver. Construction loads the database's driver class and registers
 * this instance with DriverManager, after which DriverManager routes every "jdbc:jdc:" url here.
 * connect takes an idle connection from the pool or opens a new one with the stored url and
 * credentials, then wraps it in a dynamic proxy. The proxy's close puts the real connection back
 * into the pool instead of closing it. The pool is shared by connect and all proxies and is
 * touched only under its own lock.
 */
package com.garnonia.pafa.persistence.connectionpool.priortojdbc20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Pooling JDBC driver: it registers itself with DriverManager for the urls "jdbc:jdc:..." (such
 * as "jdbc:jdc:jdcpool") and serves connections of the given database from a pool; closing one
 * of them returns it to the pool.
 */
public class JDCConnectionDriver implements Driver {

    public static final String URL_PREFIX = "jdbc:jdc:";

    /**
     * Holds idle real connections with no size limit. It grows by one each time a handed-out proxy
     * is closed.
     */
    private final LinkedList pool = new LinkedList();

    /**
     * This is the real database url, not the "jdbc:jdc:" url passed to connect, which only selects
     * this driver.
     */
    private final String url;

    private final String user;

    private final String password;

    /**
     * Loads the database's own driver and registers this one.
     */
    public JDCConnectionDriver(String driver, String url, String user, String password)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
        // Loading the class runs its static initializer, which is where JDBC drivers normally
        // register themselves with DriverManager; an instance is also created.
        Class.forName(driver).newInstance();
        this.url = url;
        this.user = user;
        this.password = password;
        // Each instance registers separately.
        DriverManager.registerDriver(this);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        // Returning null for a url this driver does not accept lets DriverManager try the next
        // driver. Any text after the prefix, and the info properties, are ignored.
        if (!acceptsURL(url)) {
            return null;
        }
        Connection conn;
        synchronized (pool) {
            // The connection is removed from the pool under the lock, so the isClosed check below
            // can run outside the lock without another thread taking the same connection.
            conn = pool.isEmpty() ? null : (Connection) pool.removeFirst();
        }
        // A pooled connection that has meanwhile closed is dropped and replaced by a new one.
        if (conn == null || conn.isClosed()) {
            // The stored url must not start with "jdbc:jdc:", or this call would route back into
            // this driver.
            conn = DriverManager.getConnection(this.url, user, password);
        }
        return pooled(conn);
    }

    /**
     * The connection handed out: close() gives the real one back to the pool.
     */
    private Connection pooled(final Connection conn) {
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
                new InvocationHandler() {
                    // The flag is per proxy, and each connect creates a new proxy, so a real
                    // connection goes back to the pool at most once per handout.
                    private boolean closed;

                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("close".equals(method.getName())) {
                            // A repeated close returns without adding the connection to the pool a
                            // second time.
                            if (!closed) {
                                closed = true;
                                synchronized (pool) {
                                    pool.add(conn);
                                }
                            }
                            return null;
                        }
                        // After close, isClosed reports true even though the real connection is
                        // still open in the pool.
                        if (closed && "isClosed".equals(method.getName())) {
                            return Boolean.TRUE;
                        }
                        try {
                            return method.invoke(conn, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping lets callers see the driver's own SQLException rather
                            // than a reflection wrapper.
                            throw e.getTargetException();
                        }
                    }
                });
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Required by JDBC 4.1; this driver has no java.util.logging parent logger.
        throw new SQLFeatureNotSupportedException();
    }
}
