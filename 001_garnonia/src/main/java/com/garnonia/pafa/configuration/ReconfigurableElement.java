package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

/**
 * <h2>ReconfigurableElement</h2> 
 * ReconfigurableElement is collaborator wrapping class
 * for objects which receive a configuration at startup and remain the
 * same for the duration of the association of the configuration to an
 * object. These objects are mutable however they won't notify objects they
 * manage of change to their configuration. The managing objects should
 * make copies of configuration info returned from clone() calls.
 *
 * 
 */
public class ReconfigurableElement implements Reconfigurable{
	private Element baseConfig;
	
	/**
	 * Construct a ReconfigurableElement.
	 */
	public ReconfigurableElement(){
	}
	
	/**
	 * @return a clone of the current configuration.
	 */
	public Element getConfiguration() {
		Element configToReturn = null;
		try {
			// Throws NullPointerException if configure has not been called. Element.clone does not
			// throw CloneNotSupportedException, so null is not returned from here.
			configToReturn = (Element)baseConfig.clone();
		}
		catch(CloneNotSupportedException cns){
			cns.printStackTrace(System.err);
		}
		return configToReturn;
	}
	
	 /**
	  * Configures this ReconfigurableElement with the provided Element.
	  */
	 public void configure (Element aConfig) throws ConfigurationException{
	 	if (baseConfig == null){
			// The first configuration is accepted only once; a second call throws instead of
			// replacing it.
			baseConfig = aConfig;
		 }
		 else {
			throw new ConfigurationException("The Configuration has already been set. To " + 
											 "override the existing configuration call reconfigure().");
		 }
	 }
	 
	/**
	 * Reconfigures this ReconfigurableElement with configuration aConfig. 
	 * @param aConfig
	 */
	public void reconfigure(Element aConfig) throws ConfigurationException {
	 	if (baseConfig != null){
			// Replaces the reference without validation, so a null aConfig is accepted here and
			// makes later getConfiguration calls throw NullPointerException.
			baseConfig = aConfig; 	 		 		 	
	 	}
	 	else{
			throw new ConfigurationException("No configuration has been configured yet." +
											" Call configure() first.");
	 	}
	 }
}
