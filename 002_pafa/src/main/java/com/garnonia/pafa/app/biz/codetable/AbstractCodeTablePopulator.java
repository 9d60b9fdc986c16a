/*
 * Base for code table populators: Spring's bean factory is kept in a protected field for
 * subclasses to use, and populateCodeTable is left to them.
 */
package com.garnonia.pafa.app.biz.codetable;

import org.springframework.beans.BeansException;

import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractCodeTablePopulator implements CodeTablePopulator 
{
	protected BeanFactory context;
	
	public abstract void populateCodeTable(Object keyValue);
	
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException 
	{
		this.context = beanFactory;
	}

}
