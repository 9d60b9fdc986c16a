package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

/**
 * <h2>Configurable</h2> 
 * Configurables should implement this interface to receive their configuration
 * from the ConfigurationManager.
 * 
 * 
 */
public interface Configurable {
	/**
	 * Configures this object with the provided Element.
	 */
	 public void configure (Element aConfig) throws ConfigurationException;
}
