package com.garnonia.pafa.util;

/**
 * This class is to centrally manage the naming issues.
 */
public class PAFAName
{

	public PAFAName() {
	}
	
	/**
	 * Both prefixes are joined directly, so callers must not start the path with "/", e.g.
	 * "x/Home" gives "pa/ejb/x/Home".
	 */
	private static final String EJB_JNDI_PREFIX = "pa/ejb/";
	private static final String DB_JNDI_PREFIX = "pa/datasource/";

	/**
	 * This method is to get the EJB jndi name  
	 * @param homePath the EJB home path
	 * @return JNDI name 
	 */
	public static String getEJBJndiName( String homePath ){
		// No null check: a null homePath gives "pa/ejb/null".
		return EJB_JNDI_PREFIX + homePath;
	}
	
	/**
	 * This method is to get the db data source jndi name 
	 * @param path the data source name
	 * @return the jndi name .
	 */
	public static String getDBJndiName( String path ){
		return DB_JNDI_PREFIX + path;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		PAFAName pn = new PAFAName();
		System.out.println(pn.getEJBJndiName("com/garnonia/pafa/cif_v2/CustomerHome"));
		System.out.println(pn.getDBJndiName("com/garnonia/pafa/life/LBS_SZ01"));
	}
  
}
