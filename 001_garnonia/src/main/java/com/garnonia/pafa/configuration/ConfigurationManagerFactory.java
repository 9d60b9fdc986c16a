package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.configuration.ldap.LDAPConfigurationManager;
import com.garnonia.pafa.configuration.xml.XMLConfigurationManager;

import java.util.Hashtable;

/**
 * <h2>ConfigurationManagerFactory</h2>
 * ConfigurationManagerFactory provides a means for building 
 * ConfigurationManagers and keeping track of them.
 * 
 * 
 */
public class ConfigurationManagerFactory {

	private static com.garnonia.pafa.configuration.ConfigurationManagerFactory instance;

	//hashtable of all available ConfigurationManagers
	private Hashtable managers;
	
	//static types of ConfigurationManager to look for. All types are case senstive.
	public static final String TYPE_FILE = "File";
	public static final String TYPE_LDAP = "LDAP"; 

	/**
	 * ConfigurationManagerFactory constructor.
	 * Singleton
	 */
	private ConfigurationManagerFactory() {
		managers = new Hashtable();
	}

	/**
	 * @return ConfigurationManagerFactory singleton
	 */
	public static ConfigurationManagerFactory getInstance() {
		// Lazy creation without synchronization, so two threads racing here can each build their
		// own factory and registry.
		if (instance == null) {
			instance = new ConfigurationManagerFactory();
		}
		return instance;
	}
	
	/**
	 * Get an existing ConfigurationManager or build a new file based 
	 * ConfigurationManager, using the String name as the file to monitor.
	 * @param name - String name of ConfigurationManager to get
	 * @return existing or newly built ConfigurationManager
	 */
	public ConfigurationManager getManager(String name) throws ConfigurationException {
		ConfigurationManager mgr;
		mgr = (ConfigurationManager)managers.get(name);
		// Unknown names always create, register and initialise a file manager using the name as
		// the file, so the null check below never fires.
		if (mgr == null){
			mgr = createFileManager(name);
			mgr.init(name);
		}
		
		if (mgr == null){
			throw new ConfigurationException("The Manager named " + name + " does not exist.");
		}
		
		return mgr;
	}
	
	/**
	 * Get an existing ConfigurationManager or build a new file based 
	 * ConfigurationManager using the name as the ConfigurationManager name
	 * name and the fileName as the file to monitor.
	 * @param name - name of ConfigurationManager to get.
	 * @param inputFileName - the name of the configuration file that the 
	 * configuration will be built from and monitored for updates.
	 * @return existing or newly built ConfigurationManager
	 */
	public ConfigurationManager getManager(String name, String inputFileName) throws ConfigurationException {
		ConfigurationManager mgr;
		mgr = (ConfigurationManager)managers.get(name);
		// init runs only when the manager is new; an existing manager keeps its earlier file and
		// inputFileName is ignored.
		if (mgr == null){
			mgr = createFileManager(name);
			System.out.println("Calling init...");
			// The manager is registered before init, so if init throws, the uninitialised manager
			// stays in the registry for later lookups.
			mgr.init(inputFileName);
		}
		return mgr;
	}
	
	/**
	 * Get an existing ConfigurationManager or build a new file based 
	 * ConfigurationManager using the name as the ConfigurationManager name
	 * name and uri as the file or LDAP URI to monitor.
	 * @param type - ConfigurationManager type to build. value should be TYPE_FILE
	 * or TYPE_LDAP.
	 * @param name - name of ConfigurationManager to get.
	 * @param uri - the name of the configuration file that the 
	 * configuration will be built from and monitored for updates.
	 * @return existing or newly built ConfigurationManager.
	 */
	public ConfigurationManager getManager(String type, String name, String uri) 
			throws ConfigurationException {
		ConfigurationManager mgr;
			
		mgr = (ConfigurationManager)managers.get(name);
		
		if (mgr == null){
			// Type matching is case sensitive; an unrecognised type returns null without
			// registering anything, and a null type throws NullPointerException.
			if (type.equals(TYPE_FILE)){
				mgr = createFileManager(name);
				mgr.init(uri);				
			}
			else if (type.equals(TYPE_LDAP)){
				mgr = createLDAPManager(name);
				mgr.init(uri);					
			}
		}
		return mgr;
	}
	
	/**
	 * @param name
	 * @return new XMLConfigurationManager.
	 */
	private ConfigurationManager createFileManager(String name) {
		// A later put under the same name replaces any earlier manager in the registry.
		managers.put(name, new XMLConfigurationManager(name));
		return (ConfigurationManager)managers.get(name);
	}
	
	private LDAPConfigurationManager createLDAPManager(String name) {
		managers.put(name, new LDAPConfigurationManager(name));
		return (LDAPConfigurationManager)managers.get(name);
	}

}
