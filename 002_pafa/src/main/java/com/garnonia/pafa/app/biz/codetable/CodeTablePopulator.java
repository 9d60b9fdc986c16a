package com.garnonia.pafa.app.biz.codetable;

import org.springframework.beans.factory.BeanFactoryAware;

/**
 * interface between codetable and its provider, it make the value in codetable can be persisted.  
 * Every codetable has only one codetable populator, the configuration is as follows:
 * <pre>
	<code><CODETABLE_NAME>%<CODETABLE_ID>%<CODETABLE_POPULATOR>
	if CODETABLE_POPULATOR==null, the individual populator is not used </code>
 * </pre>
 */
public interface CodeTablePopulator extends BeanFactoryAware
{
	/**
	 * 
	 * @param keyValue the primary key value 
	 */
	public void populateCodeTable(Object keyValue);
}
