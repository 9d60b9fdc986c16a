package com.garnonia.pafa.app.biz.codetable;

import com.garnonia.pafa.app.biz.dao.DataAccessorException;
import com.garnonia.pafa.app.dto.TableCodeDTO;
import com.garnonia.pafa.app.integration.dao.CodeTableDAO;
import com.garnonia.pafa.app.integration.dao.PafaDAOException;
import org.springframework.beans.BeansException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * Caches code tables by SQL id: codesMapTemp holds id-to-record maps, codesMap holds the record
 * lists built from them.
 */
public class CodesAccessor implements CodeTable
{
	protected BeanFactory context;

	private Map codesMapTemp; // key=sqlId,value=Map

	private Map codesMap; // key=sqlId,value=List

	private Map daosMap = new HashMap();

	/**
	 * Get this code by certain codeTableName.
	 * 
	 * @param sqlName
	 *            the name of codeTable
	 * @return List of codeTable records
	 */
	public List getTableCodeList(String sqlName) throws PafaDAOException
	{
		// A DAO has to be registered for the name first, or getCodes finds nothing to load.
		prepareDao(sqlName);

		LinkedList codes = null;

		// The list is built once per name and later served from cache; callers receive the shared
		// list.
		synchronized (codesMap)
		{
			codes = (LinkedList) codesMap.get(sqlName);
			if (codes == null)
			{
				Map codeMap;
				synchronized (codesMapTemp)
				{
					codeMap = getCodes(sqlName);
				}
				// The list follows the order in which the DAO returned the codes, since list2Map
				// uses a LinkedHashMap.
				codes = new LinkedList(codeMap.values());
				codesMap.put(sqlName, codes);
			}
		}

		return codes;
	}

	/**
	 * Get a special record in this codeTable
	 * 
	 * @param sqlName
	 *            the name of table
	 * @param id
	 *            primary key
	 * @return TableCodeDTO
	 */
	public TableCodeDTO getTableCode(String sqlName, String id) throws PafaDAOException
	{
		prepareDao(sqlName);

		Map codeMap = null;

		// This lock is on codesMapTemp, which getTableCodeList also holds when it reaches
		// getCodes.
		synchronized (codesMapTemp)
		{
			codeMap = getCodes(sqlName);
		}

		TableCodeDTO tableCodeDTO = null;
		// Returns null when the table is empty or the id is unknown.
		if (codeMap != null && codeMap.size() > 0)
		{

			tableCodeDTO = (TableCodeDTO) codeMap.get(id);
		}
		return tableCodeDTO;
	}

	public CodesAccessor()
	{
		codesMap = new HashMap();
		codesMapTemp = new HashMap();
	}

	/**
	 * @see com.garnonia.pafa.app.biz.codetable.CodeTable#getCodeList(java.lang.String)
	 */
	public List getCodeList(String name) throws DataAccessorException
	{
		try
		{
			return this.getTableCodeList(name);
		} catch (PafaDAOException e)
		{
			throw new DataAccessorException(e);
		}
	}

	/**
	 * @see com.garnonia.pafa.app.biz.codetable.CodeTable#getCode(java.lang.String,
	 *      java.lang.String)
	 */
	public TableCodeDTO getCode(String name, String id) throws DataAccessorException
	{
		try
		{
			return this.getTableCode(name, id);
		} catch (PafaDAOException ex)
		{
			throw new DataAccessorException(ex);
		}
	}

	/**
	 * Each name gets its own codeTableDao bean with its SQL id set, created once.
	 */
	private synchronized void prepareDao(String name)
	{
		if (daosMap.get(name) == null)
		{
			CodeTableDAO dao = (CodeTableDAO) context.getBean("codeTableDao");
			dao.setSqlId(name);
			daosMap.put(name, dao);
		}
	}

	private Map getCodes(String name) throws PafaDAOException
	{
		// The DAO is called only the first time; later calls reuse the stored map.
		Map codeMap = (Map) codesMapTemp.get(name);

		if (codeMap == null && daosMap.get(name) != null)
		{
			CodeTableDAO aDao = (CodeTableDAO) daosMap.get(name);

			List codes = aDao.getTableCodes();
			codeMap = list2Map(codes);
			codesMapTemp.put(name, codeMap);
		}
		return codeMap;
	}

	/**
	 * create hashtable if given codeTable if need
	 * 
	 * @param aList
	 *            List
	 * @return Map, the value is TableCodeDTO
	 */
	private Map list2Map(List aList)
	{
		Map codes = new LinkedHashMap();
		String key;
		TableCodeDTO tableRecord;

		for (Iterator iter = aList.iterator(); iter.hasNext();)
		{
			tableRecord = (TableCodeDTO) iter.next();
			// A later record with the same code id replaces the earlier one.
			key = tableRecord.getCodeId();
			codes.put(key, tableRecord);
		}
		return codes;
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException
	{
		context = beanFactory;
	}

}
