/*
 * Empty abstract root for DAO factories, which JdbcDAOFactory extends.
 */
package com.garnonia.pafa.framework.dao;

public abstract class DAOFactory 
{

}
