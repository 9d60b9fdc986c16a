package com.garnonia.pafa.exceptions2.errormessage.impl;

import com.garnonia.pafa.exceptions2.errormessage.IErrorMessageManager;
import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.utillities.ExceptionUtils;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * This class implements the error messaging
 * functionality. It returns the error messages in Normal/Plain text
 * format. First it searches for the error data based on the id passed
 * to this class. The error data is stored in a Database. JDBC calls are
 * made to the database to retrieve the error data.
 * 
 */
public class DBErrorMessageManager implements IErrorMessageManager {

    /**
     * Parameters: 1 and 2 are the locale for the error type and severity joins, 3 is the message
     * type, 4 is the message locale, 5 is the component type, 6 is the error type name. The WHERE
     * filters on e and c turn those outer joins into inner ones in effect.
     */
    private static final String GET_ERR_MSG_BY_TYPE_CODES = "SELECT "
            + "b.err_type_cd, b.component_type_id, b.err_severity_tp_cd, a.err_msg, "
            + "c.err_type_desc, d.err_severity_name, e.component_type_value "
            + "FROM pafaerrmsgtype a, pafaerrreason b "
            + "LEFT OUTER JOIN pafaerrtype c ON (b.err_type_cd = c.err_type_cd AND (c.locale = ?)) "
            + "LEFT OUTER JOIN pafaerrseveritytype d ON (b.err_severity_tp_cd = d.err_severity_tp_cd AND (d.locale = ?)) "
            + "LEFT OUTER JOIN pafacomponenttype e ON (e.component_type_id = b.component_type_id) "
            + "WHERE ((a.err_msg_tp_cd = ?) AND (b.err_msg_tp_cd = a.err_msg_tp_cd) AND (a.locale = ?)) "
            + "AND (e.component_type_id = ?) AND (c.err_type_name = ?)";

    /**
     * A word equal to this marker in a stored message is replaced by the next error parameter.
     */
    private static final String TOKEN_PARAMETER = "<parm>";

    private static final String DATASOURCE = "datasource";

    private static final String CONNECTION_URL = "connectionURL";

    private static final String JDBC_DRIVER = "jdbcDriver";

    private static final String DB_USERID = "dbUserId";

    private static final String DB_PASSWORD = "dbPassword";

    private static final String LOCALE = "locale";

    private String datasource;

    private String connUrl;

    private String jdbcDriver;

    private String dbUserId;

    private String dbPwd;

    private String locale = null;

    /**
     * This is the initialization method. It retrieves the values of the
     * parameters required for making the database connection and the
     * locale of the messages.
     * 
     * @param props
     *            A map class containing the property name/value pairs
     */
    public void init(Map props) {
        datasource = (String) props.get(DATASOURCE);
        connUrl = (String) props.get(CONNECTION_URL);
        jdbcDriver = (String) props.get(JDBC_DRIVER);
        dbUserId = (String) props.get(DB_USERID);
        dbPwd = (String) props.get(DB_PASSWORD);
        locale = (String) props.get(LOCALE);
    }

    /**
     * This method returns the connection. If a DataSource name is
     * configured, it performs a lookup and uses the db user Id and
     * password to set up the connection. Otherwise it gets a direct DB
     * connection using the JDBC driver name, the conn URL and user id and
     * password.
     * 
     * 
     * @return A Connection class
     * @exception SQLException
     *                Thrown if the connection is not setup.
     * @exception ClassNotFoundException
     *                Thrown if the JDBC driver class cannot be loaded.
     * @exception NamingException
     *                An exception defined by the JNDI specification. This one
     *                may occur if it is not possible to lookup the DataSource
     *                given the configured name of the DataSource.
     */

    private Connection getConnection() throws SQLException,
            ClassNotFoundException, NamingException {
        Connection conn = null;

        // An empty or blank datasource name selects a direct DriverManager connection; any other
        // value is looked up through JNDI.
        if (datasource == null || datasource.trim().length() == 0) {
            Class.forName(jdbcDriver);
            conn = DriverManager.getConnection(connUrl, dbUserId, dbPwd);
        } else {
            // Lookup the datasource using dataSourceName parameter
            InitialContext ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup(datasource);
            // The configured user id and password are also passed to the pooled DataSource.
            conn = ds.getConnection(dbUserId, dbPwd);
        }

        return conn;
    }

    /**
     * Processes the <B>componentType</B>, <B>errorTypeValue</B>,
     * <B>errMsgType, errorParams</B> input data against the component
     * Error Data defined in the database. A PAFAError object is
     * populated and returned. The data is returned in a Non-GIS
     * representation.
     * 
     * @param componentType
     *            - A unique Id that identifies the registered component.
     * @param errorTypeValue
     *            - The Error Type Name (Should be unique for a component).
     * @param errMsgType -
     *            Error Message type
     * @param errorParams
     *            - String array containg the parameters of the error message.
     * 
     * @return A PAFAError object.
     */
    public PAFAError getErrorMessage(long componentType,
            String errorTypeValue, long errMsgType, String[] errorParams) {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        PAFAError pafaError = null;
        String errorId = null;
        try {

            conn = getConnection();
            pstmt = conn.prepareStatement(
                            DBErrorMessageManager.GET_ERR_MSG_BY_TYPE_CODES);
            // The locale from init is bound three times; a null locale matches no rows under SQL
            // equality, so the method returns null.
            pstmt.setString(1, locale);
            pstmt.setString(2, locale);
            pstmt.setLong(3, errMsgType);
            pstmt.setString(4, locale);
            pstmt.setLong(5, componentType);
            pstmt.setString(6, errorTypeValue);
            rs = pstmt.executeQuery();

            if (rs != null) {
                // When several rows match, each one overwrites the previous, so only the last row
                // is returned. With no rows the result is null.
                while (rs.next()) {
                    pafaError = new PAFAError();
                    pafaError.setErrorType(rs.getLong("err_type_cd"));
                    pafaError.setComponentType(rs.getLong("component_type_id"));
                    pafaError.setSeverity(rs.getLong("err_severity_tp_cd"));
                    pafaError.setErrorMessage(formatErrorMessage(errorParams,
                               rs.getString("err_msg")));
                    pafaError.setErrorTypeValue(rs.getString("err_type_desc"));
                    pafaError.setSeverityValue(rs.getString("err_severity_name"));
                    pafaError.setComponentTypeValue(rs.getString("component_type_value"));
                }
            }
        } catch (Exception ex) {
            // On any failure the caller gets a PAFAError carrying the failure under this id,
            // rather than null; the detailed error is written to the debug log.
            errorId = ExceptionUtils.generateErrorId();
            pafaError = new PAFAError("unknowuser",
                    "DBErrorMessageManager", "getErrorMessage", errorId,
                    2003L, "READERR", 2002L, new String[0],
                    ex);
            LogManager.getDefaultLogger().log("PAFA ErrorMessage Framework",
                    Level.DEBUG, getClass().getName(), "getErrorMessage", 
                    errorId + " :Error occured while retrieving the error messages."  + ex.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }

                // Closes in reverse order of opening. If closing the result set throws, the
                // statement and connection are never closed.
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException se) {
                LogManager.getDefaultLogger().log("PAFA ErrorMessage Framework",
                    Level.DEBUG, getClass().getName(), "getErrorMessage", 
                    "Error occured while closing SQL connection/Statement/ResultSet." + se.getMessage() );
            }
        }
        return pafaError;
    }

    /**
     * This method formats the error message and returns a formatted string. It
     * uses simple String concatenation.
     * 
     * @param errorParams
     *            String array containing the error parms.
     * @param reasonMsg
     *            The reason message for the error.
     * @return Formatted error string.
     */
    public String formatErrorMessage(String[] errorParams, String reasonMsg) {

        StringTokenizer tokenizer = null;

        String result = "";

        int count = 0;

        String token = null;

        try {

            // With no parameters the message is returned untouched, markers included.
            if (errorParams == null || errorParams.length <= 0)
                return reasonMsg;

            tokenizer = new StringTokenizer(reasonMsg);

            // An empty or null message throws here, and the catch returns it as it was.
            token = tokenizer.nextToken();

            if (token.equals(DBErrorMessageManager.TOKEN_PARAMETER)) {
                // More markers than parameters throws ArrayIndexOutOfBoundsException; the catch
                // then returns the raw message. Extra parameters are ignored.
                result += errorParams[count];
                count++;
            } else {
                result += token;
            }

            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();
                if (token.equals(DBErrorMessageManager.TOKEN_PARAMETER)) {
                    result += " " + errorParams[count];
                    count++;
                } else {
                    result += " " + token;
                }
            }

            return result;
        } catch (Exception ex) {
        	LogManager.getDefaultLogger().log("PAFA ErrorMessage Framework",
                    Level.DEBUG, getClass().getName(), "formatErrorMsg", 
                    "Error occured while formating the error message." + ex.getMessage());
            return reasonMsg;
        }
    }

}
