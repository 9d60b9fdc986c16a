/*
 * Helpers for subclasses that create and close JDBC statements, result sets and connections. Each
 * SQLException becomes a JdbcDAOException that keeps it as the cause. The create methods refuse a
 * null connection, while the close methods accept null and do nothing.
 */
package com.garnonia.pafa.framework.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class JdbcDAO extends DAO 
{
	
	protected PreparedStatement createPreparedStatement(Connection connection,String sql)throws JdbcDAOException
	{
		PreparedStatement ps=null;
		try
		{
	    	// The null check sits inside the try but throws a JdbcDAOException, which the
	    	// SQLException catch does not take, so it reaches the caller as it is.
	    	if(connection==null)
	    	{
	    	    throw new JdbcDAOException("Param connection is null (createPreparedStatement)");
	    	}
	    	ps=connection.prepareStatement(sql);
		}
		catch(SQLException e)
		{
		    throw new JdbcDAOException("Error occurd during create PreparedStatement",e);		
		}
		return ps;
	}
	
	protected Statement createStatement(Connection connection)throws JdbcDAOException
	{
		Statement st=null;
		try
		{
	    	if(connection==null)
	    	{
	    	    throw new JdbcDAOException("Param connection is null (createStatement)");
	    	}
	    	st=connection.createStatement();
		}
		catch(SQLException e)
		{
		    throw new JdbcDAOException("Error occurd during create Statement",e);		
		}
		return st;
	}
	
	protected CallableStatement createCallableStatement(Connection connection,String sql)throws JdbcDAOException
	{
		CallableStatement cs=null;
		try
		{
	    	if(connection==null)
	    	{
	    	    throw new JdbcDAOException("Param connection is null (CallableStatement)");
	    	}
	    	cs=connection.prepareCall(sql);
		}
		catch(SQLException e)
		{
		    throw new JdbcDAOException("Error occurd during create CallableStatement",e);		
		}
		return cs;
	}
	
	/**
	 * Each close method throws on failure. A caller that closes a result set, a statement and a
	 * connection in one block therefore stops at the first one that fails unless each call is
	 * guarded.
	 */
	protected void closeStatement(Statement stmt)throws JdbcDAOException
	{
	    try
	    {
			if(stmt!=null)
			{
			    stmt.close();			    
			}
	    }
	    catch(SQLException e)
	    {
	        throw new JdbcDAOException("Error occurd during close Statement",e);
	    }    
	}
	
	protected void closeResultSet(ResultSet rs)throws JdbcDAOException
	{
	    try
	    {
			if(rs!=null)
			{
	    		rs.close();			    
			}
	    }
	    catch(SQLException e)
	    {
	        throw new JdbcDAOException("Error occurd during close ResultSet",e);
	    }    	        
	}
	
	/**
	 * Null is ignored, so this can be called in a finally block even when getting the connection
	 * failed.
	 */
	protected void closeConnection(Connection connection)throws JdbcDAOException
	{
	    try
	    {
			if(connection!=null)
			{
	    		connection.close();			    
			}
	    }
	    catch(SQLException e)
	    {
	        throw new JdbcDAOException("Error occurd during close Connection",e);
	    }    	    	    	    
	}
	
}
