package com.garnonia.pafa.framework.servicelocator.castor;

/**
 * One extend-info entry of a locator: a JNDI environment key and its value.
 */
public class ExtendInfo 
{
	/**
	 * Both stay null until set; each pair becomes one JNDI environment entry.
	 */
	private String	m_key;
	private String	m_value;

	public String getKey()
	{
		return m_key;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setKey( String key )
	{
		m_key = key;
	}

	public void setValue( String value )
	{
		m_value = value;
	}
}
