/*
 * Holds the settings for one initial context: a name, a factory class name and a URL, which
 * default to a WebLogic server on localhost, plus a cacheable flag that defaults to true. It also
 * keeps ExtendInfo entries in the order they are added, read back by index.
 */
package com.garnonia.pafa.framework.servicelocator.castor;

import java.util.ArrayList;

public class InitialContextConfig 
{
	private String	m_name;
	private String	m_factory = "weblogic.jndi.WLInitialContextFactory";
	private String	m_url = "t3://localhost:7001";
	private boolean _bCacheable = true;

	private ArrayList	extendInfoList = new ArrayList();

	public boolean getCacheable()
	{
		return _bCacheable;
	}

	public void setCacheable( boolean inCacheable )
	{
		this._bCacheable = inCacheable;
	}

	public String getName()
	{
		return m_name;
	}
	
	public String getFactory()
	{
		return m_factory;
	}

	public String getUrl()
	{
		return m_url;
	}

	public void setName( String name )
	{
		m_name = name;
	}
	
	public void setFactory( String factory )
	{
		m_factory = factory;
	}

	public void setUrl( String url )
	{
		m_url = url;
	}

	public void addExtendInfo( ExtendInfo eInfo )
	{
		extendInfoList.add(eInfo);
	}

	public ExtendInfo getExtendInfo( int index )
	{
		// The index must run from 0 to getExtendInfoListCount()-1; otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return (ExtendInfo)extendInfoList.get(index);
	}

	public int getExtendInfoListCount()
	{
		return extendInfoList.size();
	}
}
