package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

/**
 * <h2>Reconfigurable</h2> 
 * Reconfigurables implement this interface to receive their updated 
 * configuration from the ConfigurationManager.
 * 
 */
public interface Reconfigurable extends Configurable {

    /**
     * This is called when the configuration being observed has changed.
     * @param aConfig
     * @throws ConfigurationException
     */
    public void reconfigure(Element aConfig) throws ConfigurationException;
}
