/*
 * Empty abstract root of the DAO classes, which JdbcDAO builds on.
 */
package com.garnonia.pafa.framework.dao;

public abstract class DAO 
{

}
