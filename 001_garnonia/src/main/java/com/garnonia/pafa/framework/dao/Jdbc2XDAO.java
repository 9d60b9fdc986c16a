/*
 * JdbcDAO bound to one DataSource fixed at construction. getConnection asks that source for a new
 * connection on each call, and the caller closes it, for instance with closeConnection.
 */
package com.garnonia.pafa.framework.dao;

import java.sql.Connection;

import javax.sql.DataSource;

public abstract class Jdbc2XDAO extends JdbcDAO 
{
    private DataSource dataSource;
       
    protected Jdbc2XDAO(DataSource ds)throws JdbcDAOException
    {
    	// A null source fails here rather than on the first getConnection call.
    	if(ds==null)
    	{
    	    throw new JdbcDAOException("Param DataSource is null during initializing a JdbcJ2eeDAO");
    	}
    	this.dataSource=ds;
    }
        
    protected DataSource getDataSource()
    {
    	return this.dataSource;
    }

    protected Connection getConnection() throws JdbcDAOException
    {
		try 
		{
			return this.getDataSource().getConnection();
		}
	    catch (Exception e)
	    {
	    	throw new JdbcDAOException("Error occured during getting a connection from default datasource",e);
	    }
    }
        
}
