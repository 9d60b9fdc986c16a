/*
 * Keeps InitialContextConfig entries in insertion order; read them back with getLocator(i) for i
 * from 0 to getLocatorListCount()-1.
 */
package com.garnonia.pafa.framework.servicelocator.castor;

import java.util.ArrayList;

public class LocatorConfigs 
{
	private	ArrayList	locatorList = new ArrayList();
	
	public void addLocator( InitialContextConfig lInfo )
	{
		locatorList.add( lInfo );
	}

	public InitialContextConfig getLocator( int index )
	{
		return (InitialContextConfig)locatorList.get( index );
	}

	public int getLocatorListCount()
	{
		return locatorList.size();
	}
}
