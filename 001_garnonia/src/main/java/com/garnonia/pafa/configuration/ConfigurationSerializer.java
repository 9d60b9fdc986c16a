package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

/**
 * <h2>ConfigurationSerializer</h2> 
 * ConfigurationSerializer is the interface definition for an implementation
 * of an object that saves a configuration tree to a defined location.
 * 
 * 
 */
public interface ConfigurationSerializer {
	/**
	 * Save this configuration serializer using the pre-defined save location
	 * defined by the implementation.
	 * @param aConfig - the configuration Element tree to save.
	 */
	 void save (Element aConfig) throws ConfigurationException ;
	 
	 /**
	  * Save this configuration serializer using the defined location.
	 * @param aConfig - the configuration Element tree to save.
	 * @param aLocation - the location to save aConfig to.
	  */
	 void save (Element aConfig, String aLocation) throws ConfigurationException;
}
