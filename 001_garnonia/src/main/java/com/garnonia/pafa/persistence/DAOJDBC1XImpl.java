package com.garnonia.pafa.persistence;

import com.garnonia.pafa.persistence.connectionpool.priortojdbc20.JDCConnectionDriver;
import com.garnonia.pafa.persistence.exception.DAOSysException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.sql.DataSource;

/**
 * JDBC 1.x implementation of DAO. It basically retrieves DB connections from a DB
 * connection pool; and provides methods to create/close statement, prepared
 * statement, and result set
 * 
 */
public class DAOJDBC1XImpl extends DAO {
    /**
     * Null until getDBConnection runs; the statement methods dereference it, so call
     * getDBConnection first.
     */
    private transient Connection _dbConnection = null;

    private transient DataSource _datasource = null;

    /**
     * Static, so each new instance replaces the driver reference held for all instances.
     */
    private static JDCConnectionDriver _jdccDriver;

    /**
     * Registers the pooling JDBC driver
     */
    public DAOJDBC1XImpl(String dbDriver, String dbUrl, String dbUser,
            String dbPwd) throws DAOSysException {
        try {
            // Any exception from setting up the driver is wrapped with its message only; the cause
            // is not attached.
            _jdccDriver = new JDCConnectionDriver(dbDriver, dbUrl, dbUser,
                    dbPwd);
        } catch (Exception e) {
            throw new DAOSysException(
                    "Exception while initialize a DAOJDBC1XImpl: "
                            + e.getMessage());
        }
    }

    /**
     * This method is used to create a prepared statement. It collects the
     * quoted literal values and replaces them with simple '?' placemarks.
     * 
     * @param the
     *            querry to be executed.
     * @return an instance of PreparedStatement
     * @exception DAOSysException
     *                is thrown whenever any problems in creating a prepared
     *                statement
     */
    protected PreparedStatement createPreparedStatement(String querry)
            throws DAOSysException {
        try {
            // Each single-quoted span becomes a String parameter in order of appearance, and a
            // doubled quote inside it stands for one quote. Example: WHERE N = 'O''Neil' AND C =
            // 'x' becomes WHERE N = ? AND C = ? with parameters O'Neil and x.
            ArrayList targetStrings = new ArrayList();
            String processedQuerry = "";
            int startIndex = 0; // place where to search
            if (startIndex == -1) {
                // execute as usual
                PreparedStatement stmt = _dbConnection
                        .prepareStatement(querry);
                return stmt;
            } else {
                // Collect quoted literals as parameters and form other querry
                int literalStart = -1; // place where a string literal begins
                for (int index = startIndex; index < querry.length(); index++) {
                    if (querry.charAt(index) == '\'') {
                        // Any quote outside a literal opens one, even a quote in the last
                        // position; the block after the loop keeps such a literal as text.
                        if (literalStart == -1) {
                            literalStart = (index + 1);
                        } else if ((index + 1) < querry.length()
                                && querry.charAt(index + 1) == '\'') {
                            // a doubled quote stands for one quote in the literal
                            index++;
                        } else {

                            // extract a value
                            String targetString = querry.substring(
                                    literalStart, index).replace("''", "'");
                            targetStrings.add(targetString);
                            // reset literal start pos
                            literalStart = -1;
                            // and update string to be executed
                            processedQuerry = processedQuerry + "?";
                            // Steps past the closing quote so the check below copies the character
                            // after it instead of the quote. At the end of the query it copies
                            // nothing.
                            index++;
                        }
                    }
                    // Characters inside a literal are held back until the literal closes or the
                    // loop ends.
                    if (index < querry.length() && literalStart == -1) {
                        processedQuerry = processedQuerry + querry.charAt(index);
                    }
                }
                // literalStart - 1 is the opening quote, so unterminated text is copied back
                // verbatim and does not become a parameter. Example: A = 'abc stays A = 'abc with
                // no parameters.
                if (literalStart != -1) {
                    // keep an unterminated literal as written
                    processedQuerry = processedQuerry
                            + querry.substring(literalStart - 1);
                }
                // create statement and fill out in order
                PreparedStatement stmt = _dbConnection
                        .prepareStatement(processedQuerry + " ");
                Iterator it = targetStrings.iterator();
                // jdbc starts enumerating from 1
                int counter = 1;
                while (it.hasNext()) {
                    String arg = (String) it.next();
                    // Every value is bound with setString, so a literal that looks numeric still
                    // reaches the driver as a string.
                    stmt.setString(counter++, arg);
                }
                return stmt;
            }
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQLException while createPreparedStatement: \n"
                            + se.getMessage(), se);
        }
    }

    /**
     * This method is used to create a statement
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in creating a statement
     */
    protected Statement createStatement() throws DAOSysException {
        try {
            Statement stm = _dbConnection.createStatement();
            return stm;
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQL Exception while createStatement: \n" + se.getMessage(),
                    se);
        }
    }

    /**
     * This method is used to close a prepared statement
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in closing the prepared
     *                statement.
     */
    protected void closePreparedStatement(PreparedStatement pstmt)
            throws DAOSysException {
        try {
            // A null argument is ignored, so this may be called for a statement that was never
            // created.
            if (pstmt != null) {
                pstmt.close();
            }
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQLException while closePreparedStatement:\n"
                            + se.getMessage(), se);
        }

    }

    /**
     * This method is used to close a statement
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in closing the statement.
     */
    protected void closeStatement(Statement stm) throws DAOSysException {
        try {
            if (stm != null) {
                stm.close();
            }
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQLException while closeStatement:\n" + se.getMessage(), se);
        }
    }

    /**
     * This method is used to close a result set
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in closing the result set.
     */
    protected void closeResultSet(ResultSet result) throws DAOSysException {
        try {
            if (result != null) {
                result.close();
            }
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQL Exception while closing Result Set : \n"
                            + se.getMessage(), se);
        }
    }

    /**
     * This method is used to close a DB connection
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in closing the DB
     *                connection.
     */
    protected void closeConnection() throws DAOSysException {
        try {
            // Skips a connection that is already closed. The field still refers to it afterwards,
            // so call getDBConnection again before reuse.
            if (_dbConnection != null && !_dbConnection.isClosed()) {
                _dbConnection.close();
            }
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQLException while closing DB connection : \n"
                            + se.getMessage(), se);
        }
    }

    /**
     * This method is used to get a DB connection
     * 
     * @exception DAOSysException
     *                is thrown whenever any problems in getting the DB
     *                connection.
     */
    protected void getDBConnection() throws DAOSysException {
        try {
            // The fixed URL goes to whichever registered driver accepts it, and no user or
            // password is passed here. Any earlier connection is replaced without being closed.
            _dbConnection = DriverManager.getConnection("jdbc:jdc:jdcpool");
        } catch (SQLException se) {
            throw new DAOSysException(
                    "SQLException while getting DB connection : \n"
                            + se.getMessage(), se);
        }
    }
}
