/*
 * Abstract JDBC branch of DAOFactory that declares no members.
 */
package com.garnonia.pafa.framework.dao;

public abstract class JdbcDAOFactory extends DAOFactory 
{

}
