package com.garnonia.pafa.configuration;

import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.configuration.exception.ElementNotFoundException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <h2>Category</h2>
 * Category holds a properties and a hierarchy of children. It does not have
 * a value field as it should only represent a collection of name-value pairs.
 * A name-value pair is encapsulated by a Property. Property contains logic
 * to parse values into java objects. Category itself cannot do type coersion.
 * 
 * 
 */
public class Category extends Element implements Serializable {	
	/**
	 * This field hides Element.NAME with the same "name" text, so attribute lookups match either
	 * constant.
	 */
	final String NAME = "name";  
	
	private final String[] attributeNames = { NAME };

	private HashMap children;
	
	/**
	 * Children start empty; properties are kept separately by Element and reached through
	 * getChild's fallback.
	 */
	public Category(String aName, String aLocation, Category aParent) {
		super(aName, aParent, aLocation);
		children = new HashMap();
	}

	public Iterator getChildren() {
		return children.values().iterator();
	}

	public Element getChild(String aName) throws ConfigurationException {
		// Child categories take precedence over a property with the same name.
		Element element = (Element)children.get(aName);
		if (element == null){
			//fall back to a property of the same name
			element = getProperty(aName);
		}
		return element;
	}
	
	
	/**
	 * @return String[] of element attribute names.
	 */
	public final String[] getAttributeNames() {
		return attributeNames;
	}
	
	/**
	 * @param aName
	 * @return String corresponding to aName attribute.
	 * @throws ConfigurationException.
	 */
	public final String getAttribute(String aName) throws ConfigurationException{
		if (aName.equals(NAME))
			return getName();
		else
			throw new ConfigurationException("Atrribute " + aName + " does not exist.");
	}
	
	/**
	 * 
	 * @param aChild
	 */
	public void addChildCategory(Category aChild) {
		// Children are keyed by name, so adding a second child with an existing name replaces the
		// first.
		children.put(aChild.getName(), aChild);
	}
	
	/**
	 * 
	 * @param aName
	 * @return Category corresponding to aName.
	 * @throws ConfigurationException, ElementNotFoundException
	 */
	public Category getQualifiedCategory(String aName) 
			throws ConfigurationException, ElementNotFoundException {
				
		if (isLastQualification(aName)){
			// A property found through the getChild fallback fails this cast with
			// ClassCastException rather than returning null.
			return (Category)getChild(aName);
		}
		else{
			// If no category or property matches the first segment, getProperty throws
			// PropertyNotFoundException before the recursion is reached.
			Category child = (Category)getChild(getFirstQualification(aName));
			return (Category)child.getQualifiedCategory(
					removeFirstQualification(aName));
		}
	}
	
	/**
	 * @return String representation of this Category hierarchy.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(255);
		sb.append("\nCategory{");
		sb.append("\n\tName: " + getName());
		sb.append("\n\tLocation: " + getLocation());
		sb.append("\n\t" + getName() + " Properties:");
		
		Iterator props = getProperties();
		while(props.hasNext()){
			Property prop = (Property)props.next();
			sb.append(prop.toString());
		}
		
		sb.append("\n\t" + getName() + " Children Categories:");
		// This local hides the children field; the iterator comes from the map values, so child
		// order follows HashMap ordering.
		Iterator children = getChildren();
		while(children.hasNext()){
			Category category = (Category)children.next();
			sb.append(category.toString());
		}
		sb.append("\n}");
		return sb.toString();
		
	}	
}
