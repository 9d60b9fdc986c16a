package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.util.Observable;
import java.util.ResourceBundle;

/**
 * <h2>ConfigurationManager</h2> 
 * ConfigurationManager is a wrapper for the configuration system. 
 * 
 */
public abstract class ConfigurationManager extends Observable {
	
    protected String name;
    protected String state = null;
    protected String configurationURI;
	protected ReconfigurableElement configuration;
	/**
	 * The "Configuration" bundle is loaded when each manager is constructed, so a missing bundle
	 * makes construction fail with MissingResourceException.
	 */
	protected ResourceBundle configBundle = ResourceBundle.getBundle("Configuration");  	
    
    /**
     * Construct ConfigurationManager.
     * @param aName
     */
    protected ConfigurationManager(String aName){
		name = aName;
	}

    /**
     * @return String name of this ConfigurationManager
     */
    public String getName(){
        return name;
    }
    
    /**
     * @return String corresponding to this ConfigurationManager's URI.
     */
    public String getURI(){
        return configurationURI;
    }
    
    /**
     * @param uri the String URI to set for this ConfigurationManager
     */
    public void setURI(String uri) {
    	configurationURI = uri;
    }

    /**
     * @return String state of this ConfigurationManager.
     */
    public String getState(){
        return state;
    }

    /**
     * Update the configuration. 
     * @param aConfigName
     * @throws ConfigurationException.
     */
    protected abstract void updateConfiguration(String aConfigName) 
    		throws ConfigurationException;

	/**
	 * Update the configuration. 
	 * @throws ConfigurationException.
	 */
	 public void updateConfiguration() throws ConfigurationException{
	     // Reloads from the URI kept by setURI; if setURI was never called, null is passed to the
	     // subclass.
	     updateConfiguration(configurationURI);
	 }	 	
    
    /**
     * Each ConfigurationManager will have to read a configuration based on
     * the aConfigName param.
     * @param aConfigName
     * @throws ConfigurationException
     */
    public abstract void init(String aConfigName) throws ConfigurationException;

    /**
     * @return Element that is the current configuration for this ConfigurationManager.
     */
    public Element getConfiguration() throws ConfigurationException{
    	// Stays null until a subclass assigns it, typically during init, so callers must init
    	// first.
    	if (configuration == null){
            //null configuration.
            throw new ConfigurationException("The configuration has not been initialized.");      	    
    	}
    	// Returns a clone rather than the live tree; because Element.clone is shallow, the clone
    	// still shares its property list with the original.
    	return configuration.getConfiguration();    	
    }
}
