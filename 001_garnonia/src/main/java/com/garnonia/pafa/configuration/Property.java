package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <h2>Property</h2>
 * A Property represents an atomic value in the configuration Element tree.
 * It always relies on a parent Element (e.g. Category or Property) to hold it.
 * A Property is essentially a name value pair.
 * 
 * 
 */
public class Property extends Element implements Serializable{
	private String value;
	//attributes
	public static final String TYPE = "type";
	public static final String VALUE = "value";
	private final String[] attributeNames = { NAME, TYPE, VALUE };

	//the var holding the raw symbolic value
	private String unParsedSymbolicValue;

	private Vector propertyList;
	//Property list of raw symbolic values
	private Vector unParsedPropertyList;
	
	//the type of the property.
	private final String type;
	/**
	 * This list is not checked by any constructor, so any type string is accepted.
	 */
	private final String[] allowed_types = {"String", "int", "double", "boolean", "float", "char", TYPE_LIST};

	/**
	 * Construct a Property.
	 * @param aName - String Name of Property
	 * @param aType - String Type of Property
	 * @param aParent - Element parent of this Property
	 */
	public Property(String aName, String aType, Element aParent) {
		// The parent must not be null, or this call throws NullPointerException; location is
		// inherited from the parent.
		super(aName, aParent, aParent.getLocation());
		type = aType;
		//if property type is list, initialize property list
		if (type != null && type.equals(TYPE_LIST)){
			propertyList = new Vector();
			unParsedPropertyList = new Vector();
		}
	}
	
	/**
	 * Construct a Property.
	 * @param aName - String Name of Property
	 * @param aType - String Type of Property
	 * @param aParent - Element parent of this Property
	 * @param aValue - initial value of Property
	 */

	public Property(String aName, String aType, Element aParent, String aValue) {
		super(aName, aParent, aParent.getLocation());
		type = aType;
		// The value is set before the list vectors exist; setValue does not touch them, so this
		// order is harmless.
		setValue(aValue);
		//if property type is list, initialize property list
		if (type != null && type.equals(TYPE_LIST)){
			propertyList = new Vector();
			unParsedPropertyList = new Vector();			
		}
	}

	/**
	 * Construct a Property.
	 * @param aName - String Name of Property.
	 * @param aType - String Type of Property.
	 * @param aParent - Element parent of this Property.
	 * @param aValue - initial value of Property.
	 * @param aLocation - String location of this Property 
	 * (e.g. the name of the file).
	 */
	public Property (String aName, String aType, Element aParent, String aValue, String aLocation){
		super(aName, aParent, aLocation);
		type = aType;
		setValue(aValue);
		//if property type is list, initialize property list
		if (type != null && type.equals(TYPE_LIST)){
			propertyList = new Vector();
			unParsedPropertyList = new Vector();			
		}
	}
	
	/**
	 * Construct a Property.
	 * @param aName - String Name of Property
	 * Utility constructor.
	 */
	public Property(String aName) {
		// Used as a lookup key for getProperty; it has no parent or location and never has list
		// storage.
		super(aName, null, null);
		//assuming type to be string. This isn't from data but it is a convenience constructor.
		type = "String";
	}

	
	/**
	 * @return String type of this Property.
	 */
	public String getType() {
		return type;
	}

	
	/**
	 * @return String[] of attribute names for a Property, e.g.
	 * name, value, type etc...
	 */
	public final String[] getAttributeNames() {
		return attributeNames;
	}
	
	/**
	 * @return String value of this attribute(s).
	 * @throws ConfigurationException if aKey isn't a known attribute.
	 */
	public final String getAttribute(String aKey) throws ConfigurationException {
		if (aKey.equals(NAME)){
			return getName();
		}
		else if (aKey.equals(TYPE)){
			return getType();
		}
		else if (aKey.equals(VALUE)){
			return getValue();
		}
		else {
			throw new ConfigurationException(
					"Atrribute " + aKey + " does not exist.");
		}
	}
	
	/**
	 * @return String representing the unparsed symbolic value of this Property
	 * if any.
	 */
	public String getSymbolicValue() {
		return unParsedSymbolicValue;
	}

	/**
	 * Delegates to getProperty();
	 * @return Property corresponding to the property name aName.
	 * @throws ConfigurationException if there isn't a Property with 
	 * name aName in this Property.
	 */
	public Element getChild(String aName)
			throws ConfigurationException {
		return (Element)getProperty(aName);
	}

	/**
	 * Delegates to getProperties();
	 * @return Iterator of child Property(ies) of this Property.
	 */
	public Iterator getChildren() {
		return getProperties();
	}	
	
	/**
	 * @return the String value of this Property.
	 */
	public String getValue() {
		if (value == null){
			// A null value is reported as "", so getValue never returns null.
			return "";
		}
		//check for a symbolic value
		if (value.indexOf("${") != -1){
			//it has a symbolic value
			//parse it into a real value
			//use PropertyHelper
			try {
				// The resolved text overwrites value, so later calls skip resolution. If
				// resolution fails, the raw "${" text is kept.
				value = PropertyHelper.getInstance().replaceProperties(value);
			}
			catch(ConfigurationException ce){
				//TODO -handle
				ce.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * @return String value of this Property if value was non null, otherwise
	 * default value is returned.
	 */
	public String getValue(String defaultValue) {
		return value == null ? defaultValue : getValue();
	}
	
	/**
	 * TODO: implement method.
	 * @return The typed object value of this Property
	 */
	public Object getTypedObjectValue(){
		throw new UnsupportedOperationException("Not implemented");
	}

	
	/**
	 * Set the value of this Property to aValue. This value could be symbolic.
	 * the getValue method will return the symbolic value interpreted by 
	 * the PropertyHelper. The actual symbolic value expression can be obtained
	 * from the getSymbolicValue() method.
	 * @param aValue
	 */
	public void setValue(String aValue) {
		//the symbolic value var.
		unParsedSymbolicValue = aValue;
		//set the value field. Check for symbolic'ness.
		value = replaceSymbolic(aValue);
	}
	
	/**
	 * Add an item to the property list that this property represents.
	 * Only useful for Properties of type - list.
	 * @param anItem
	 */
	public void addListItem(String anItem){
		//add item to the symbolic value list.
		unParsedPropertyList.add(anItem);
		//parse the value. This could be symbolic.
		if (anItem != null){
			// Null items are stored as is in both lists, so the two lists stay index-aligned.
			anItem = replaceSymbolic(anItem);
		}
		// For non-list types propertyList is null, so this call throws NullPointerException;
		// unParsedPropertyList above fails the same way first.
		propertyList.add(anItem);
	}
	
	/**
	 * @return List of parsed property list values.
	 */
	public List getValueAsList(){
		return propertyList;
	}
	
	/**
	 * @return List of unparsed property list values.
	 */
	public List getSymbolicValueAsList(){
		return unParsedPropertyList;
	}
	
	/**
	 * Replace any symbolic value with its real value
	 * @param aValue
	 * @return the replaced value of aValue
	 */
	private String replaceSymbolic(String aValue){
		//check for any symbolic value
		if (aValue != null && aValue.indexOf("${") != -1){
			//it has a symbolic value
			//parse it into a real value
			//use PropertyHelper
			try {
				// On failure the exception is printed and the unresolved text falls through to the
				// return below.
				return PropertyHelper.getInstance().replaceProperties(aValue);
			}
			catch(ConfigurationException ce){
				//TODO -handle exception
				ce.printStackTrace();
			}
		}
		//couldn't change value
		return aValue;
	}

	public boolean equals(Object obj){
		// Equality is by name only, which is what getProperty's indexOf relies on. A non-Property
		// argument throws ClassCastException, and hashCode is not overridden to match.
		if ( this.getName().equals( ((Property)obj).getName() ) )
			return true;
		else
			return false;
	}
		
	
	/**
	 * @return String representation of this Property
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(255);
		sb.append("\nProperty{");
		sb.append("\n\tName: " + getName());
		sb.append("\n\tLocation: " + getLocation());
		sb.append("\n\tType: " + getType());
		sb.append("\n\tValue: " + getValue());
		sb.append("\n\tSymbolic Value: " + getSymbolicValue());
		
		// The single-argument constructor sets type to "String", but other constructors accept a
		// null type, which throws NullPointerException here.
		if (type.equals(TYPE_LIST)){
			sb.append("\n\tList Items: " + propertyList.toString());
		}
		else{
			sb.append("\n\t" + getName() + " Properties:");
		}
		
		Iterator props = getProperties();
		while(props.hasNext()){
			Property prop = (Property)props.next();
			sb.append(prop.toString());
		}
		sb.append("\n}");
		return sb.toString();
	}	
}
