package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

/**
 * <h2>ConfigurationBuilder</h2> 
 * ConfigurationBuilder is the interface definition for objects that
 * build a configuration Element tree.
 * 
 * 
 */
public interface ConfigurationBuilder {
	/**
	 * Build a configuration Element tree. 
	 * @param aURI - this parameter should be specific to the implementation
	 * of ConfigurationBuilder. It serves to identify the configuration object
	 * beign built. 
	 * @return The generated Element tree.
	 */
	Element build(String aURI) throws ConfigurationException;

}
