package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.configuration.exception.PropertyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <h2>Element</h2> 
 * Element is the abstract base for Category, Property
 * and any other object that becomes part of a configuration tree. 
 * 
 */
public abstract class Element implements Cloneable{
	public static final String TYPE_LIST = "list";
	//Element types.
	//TODO: put them into an Enumeration.
	public static final String CATEGORY = "category";
	public static final String PROPERTY = "property";
	public static final String PROPERTY_LIST = "property-list";
	public static final String LIST_ITEM = "list-item";
	
	//Attributes. As convention these Strings must be unique.
	//TODO:put into Enumeration.
	public static final String NAME = "name";
	
	private ArrayList properties;
	private final String location;
	private final Element parent;
	private final String name;
	/**
	 * Only '.' splits qualified names; getQualifiedName hardcodes the same character.
	 */
	public static final char QUALIFICATION_DELIMITER = '.';
	
	
	/**
	 * Element constructors.
	 */
	public Element(String aName, Element aParent, String aLocation){
		name = aName;
		parent = aParent;
		properties = new ArrayList();
		location = aLocation;
	}
	
	/**
	 * 
	 * @param name
	 * @return Property
	 * @throws PropertyNotFoundException
	 */
	public Property getProperty(String name) throws PropertyNotFoundException {
		try {
			// Lookup relies on Property.equals comparing names only; when nothing matches, indexOf
			// returns -1, and get(-1) throws the IndexOutOfBoundsException that is caught below.
			// With duplicate names, the first one added wins.
			return (Property)properties.get(properties.indexOf(new Property(name)));
		}
		catch(IndexOutOfBoundsException ioob){
			// The message reports the looked-up name, not this element's name.
			throw new PropertyNotFoundException("Element: " + name + " not found.");
		}
	}
	
	/**
	 * 
	 * @param aProperty
	 */
	public void addProperty(Property aProperty){
		// Duplicates are not checked; a second property with the same name is never reached by
		// getProperty.
		properties.add(aProperty);
	}
	
	/**
	 * 
	 * @return String name of this Element
	 */
	 public String getName(){
		 return name;
	 } 
	 
	 
	 /**
	  * 
	  * @return String qualified name of this element e.g. foo.bar.foo2.name
	  */
	  public String getQualifiedName(){
	  	// The root contributes an empty string, so its own name never appears; for example, root >
	  	// a > b gives "a.b".
	  	if (getParent() != null){
			String name = getParent().getQualifiedName();
			if (!name.equals("")){
				name += ("." + getName());
			}
			else {
				name += getName();
			}
			return name;
	  	}
		else {
			return "";
		}
	  }	 
	 
	 public Iterator getProperties(){
	 	return properties.iterator();
	 }
	 
	 /**
	  * @return true if this is the last level in aName as delimited by the default
	  * delimiter char: '.'. For example the String: 
	  * "Webwork.Webwork_Config.resultDispatcher" returns false. 
	  * And "resultDispatcher" returns true.
	  * @param aName
	  */
	public boolean isLastQualification(String aName){
		return aName.indexOf(QUALIFICATION_DELIMITER) == -1;
	}
	
	public Element getParent(){
		return parent;
	}
	
	/**
	 * 
	 * @param aName
	 * @throws ConfigurationException
	 */
	 public abstract Element getChild(String aName) throws ConfigurationException;
	 
	 /**
	  * 
	  * @return String namespace for this Element.
	  */
	 public String getNamespace(){
		//TODO - implement
		return "";
	 }
		
	 /**
	  * 
	  * @return String prefix for this Element.
	  */
	 public String getPrefix(){
		//TODO - implement	 	
		return "";
	 }
	 
	 /**
	  * Returns this Element's children. 
	  */
	 public abstract Iterator getChildren();
	 
	 
	 /**
	  * Get the Property corresponding to aName, determing the category the
	  * Property is under from the qualification of the aName. E.g. 
	  * a qualified name might be: "Foo.Foobar.myBarProp" which would reside 
	  * within the Foobar Category within the Foo Category of this Element.
	  * @param aName
	  * @return Property corresponding to aName.
	  * @throws ConfigurationException
	  */
	 public Property getQualifiedProperty(String aName) 
	 		throws PropertyNotFoundException, ConfigurationException {
	 	if (isLastQualification(aName)){
			return getProperty(aName);
	 	}
		else{
			// A getChild that finds nothing throws rather than returning null, so the recursion
			// never sees a null child.
			Element child = getChild(getFirstQualification(aName));
			//now recurse into child
			return (Property)child.getQualifiedProperty(removeFirstQualification(aName));
		}
	 }
	 
	 
	/**
	  * 
	  * @param aName
	  * @throws ConfigurationException
	  * @return String Qualified property value.
	  */
	 public String getQualifiedPropertyValue(String aName) 
	 		throws ConfigurationException {
	 	 return getQualifiedProperty(aName).getValue();
	 }
	 
	 /**
	  * 
	  * @param aName
	  * @throws ConfigurationException
	  * @return String Qualified property value.
	  */
	public String getQualifiedPropertyValue(String aName, String defaultValue) 
			throws ConfigurationException {
		 try {
			// defaultValue is used when the property has no value or the lookup throws
			// PropertyNotFoundException.
			return getQualifiedProperty(aName).getValue(defaultValue);
		 }
		 catch(PropertyNotFoundException nfe){
			 return defaultValue;
		 }
	 } 


	 /**
	  * Shallow copy: the properties list, and in Category the children map, are shared with the
	  * original.
	  */
	 public Object clone() throws CloneNotSupportedException{
	 	return super.clone();
	}
	
	/**
	  * 
	  * @return String array of Element attribute names. 
	  */
	 public abstract String[] getAttributeNames();

	/**
	 * 
	 * @param aKey
	 * @return String value of aKey.
	 * @throws ConfigurationException.
	 */
	 public abstract String getAttribute(String aKey) throws ConfigurationException;
		
	protected String getFirstQualification(String aName){
		if (isLastQualification(aName)){
			return aName;
		}
		else {
			// For example, "Foo.bar.baz" gives "Foo"; a leading '.' gives the empty string.
			return aName.substring(0, aName.indexOf(QUALIFICATION_DELIMITER));
		}
	}
	
	/**
	 * Removes the first possible qualification from aName. For example if 
	 * aName = "Foo.foo2.foo3" then the value foo2.foo3 is returned. If 
	 * aName = "foobar" then "foobar" is returned.
	 * @param aName - the String to remove the first qualification from.
	 */
	protected String removeFirstQualification(String aName) {
		if (isLastQualification(aName)){
			return aName;
		}
		else {
			// For example, "Foo.bar.baz" gives "bar.baz"; a trailing '.' leaves the empty string.
			String tempString = aName.substring(
				aName.indexOf(QUALIFICATION_DELIMITER) + 1, 
				aName.length());
			return tempString;
		}
	}
	
	/**
	 * @return String corresponding to the location of this Element.
	 * Location is please note not related to name or namespace. It represents 
	 * the location of the configuration file this Element originated from.
	 */
	public String getLocation(){
		return location;
	}
	
}
