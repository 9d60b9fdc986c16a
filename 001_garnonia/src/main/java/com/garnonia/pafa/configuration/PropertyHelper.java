package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.util.PropertyStringParser;

import java.util.Properties;

/**
 * <h2>PropertyHelper</h2>
 * Holds every property value the builders read, under its qualified name
 * (e.g. "db.url"), and replaces symbolic values such as ${db.url} with them.
 * Names not known yet are left as they are, so a later call can resolve them.
 */
public class PropertyHelper {

	private static final PropertyHelper instance = new PropertyHelper();

	private final Properties properties = new Properties();

	private PropertyHelper() {
	}

	/**
	 * @return PropertyHelper singleton
	 */
	public static PropertyHelper getInstance() {
		return instance;
	}

	/**
	 * @param aName - qualified name of the property
	 * @param aValue - its raw value; null values are not kept
	 */
	public synchronized void setProperty(String aName, String aValue) {
		// A null name or value is ignored, so an earlier value is never removed by a later null.
		if (aName != null && aValue != null) {
			properties.setProperty(aName, aValue);
		}
	}

	/**
	 * @param aValue - String that may hold ${qualified.name} expressions
	 * @return aValue with every known name replaced by its value
	 */
	public synchronized String replaceProperties(String aValue) throws ConfigurationException {
		// Both methods lock the instance, so a replacement reads the properties while no
		// setProperty call is under way.
		return PropertyStringParser.parse(aValue, properties, "${", "}");
	}
}
