package com.garnonia.pafa.app.biz.codetable;

import com.garnonia.pafa.app.biz.dao.DataAccessorException;
import com.garnonia.pafa.app.dto.TableCodeDTO;
import com.garnonia.pafa.app.integration.dao.PafaDAOException;

import java.util.List;

import org.springframework.beans.factory.BeanFactoryAware;

/**
 * A reference class. All data source are pure persistently object, codetable performs the cache function.
 * 
 *
 */
public interface CodeTable extends BeanFactoryAware
{
	/**
	 * 
	 * @param codeName codeTableBeanName configured in SpringContext,
	 * @return List
	 * @throws DataAccessorException
	 */
	public List getCodeList(String codeName) throws DataAccessorException;

	/**
	 * 
	 * @param name codeTableBeanName configured in SpringContext,
	 * @param id the primary key value 
	 * @return TableCodeDTO
	 * @throws DataAccessorException
	 */
	public TableCodeDTO getCode(String name, String id) throws DataAccessorException;
    
	/**
	 * 
	 * @param codeName codeTableBeanName configured in SpringContext,
	 * @return List
	 * @throws PafaDAOException
	 */
	public List getTableCodeList(String codeName) throws PafaDAOException;

	/**
	 * 
	 * @param codeName codeTableBeanName configured in SpringContext,
	 * @param keyValue the primary key value 
	 * @return TableCodeDTO
	 * @throws PafaDAOException
	 */
	public TableCodeDTO getTableCode(String codeName, String keyValue) throws PafaDAOException;

}
