/*
 * JDBC-level DAOException whose getSQLCause finds the SQLException behind it.
 */
package com.garnonia.pafa.framework.dao;

import java.sql.SQLException;

public class JdbcDAOException extends DAOException
{

    /**
     * The default constructor
     */
    public JdbcDAOException()
    {
        super();
    }
    public JdbcDAOException(Throwable cause) 
    {
        super(cause);
    }
    public JdbcDAOException(String message) 
    {
        super(message);
    }
    public JdbcDAOException(String message, Throwable cause) 
    {
        super(message,cause);
    }
    
    public SQLException getSQLCause()
    {   
        // Walks down through nested JdbcDAOExceptions. For example, one wrapping another that
        // wraps a SQLException returns that SQLException. Any other cause type, or no cause, gives
        // null.
        Throwable t=this.getCause();
        if(t instanceof SQLException)
        {
            return(SQLException)t;
        }
        if(t instanceof JdbcDAOException)
        {
            return ((JdbcDAOException)t).getSQLCause();
        }
        return null;     
    }
}
