package com.garnonia.pafa.configuration.xml.sax;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.Property;
import com.garnonia.pafa.configuration.PropertyHelper;
import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler parsing Configuration files.
 */
public class ConfigurationHandler
    extends DefaultHandler
    implements ErrorHandler
{

    /**
     * Tag and attribute names shared with SAXConfigurationSerializer, so parsing and writing use
     * the same vocabulary.
     */
    public static final String CONFIGURATION = "configuration";
    public static final String CATEGORY_NAME = "name";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_VALUE = "value";
    public static final String LIST_ITEM_VALUE = "value";


    // The elements are added to this list as and when a start tag is found. At the end of the
    // elements, we squeeze the top element out of the list.
    private final ArrayList elements = new ArrayList();

    /** The root category. */
    private Category rootCategory;

    private Locator locator;

    /**
     * Returns the parsed Configuration data structure.
     */
    public Category getRootCategory()
    {
        return rootCategory;
    }

    /*
     * Removes all elements in the list of elements. This is usually called if the parser is being
     * reused.
     */
    public void clear()
    {
        // Does not reset rootCategory. setRootCategory must follow, or the previous tree would be
        // returned.
        elements.clear();
        locator = null;
    }

    /**
     * Receives an object for locating the origin of SAX document events.
     */
    public void setDocumentLocator(Locator documentLocator)
    {
        this.locator = documentLocator;
    }

    /** @see org.xml.sax.ContentHandler#characters(char[],int,int) */
    public void characters(char[] ch, int start, int end)
        throws SAXException
    {
    }

    /* @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String) */
    public void endElement(String namespaceURI, String localName,
        String rawName)
        throws SAXException
    {
        // Only "configuration" and "list-item" open without pushing onto the stack, so only those
        // close without a pop. Any other tag that opens without a push (an unknown one, or one
        // whose push failed) has already aborted the parse in startElement.
        if (!rawName.equals(CONFIGURATION) && !rawName.equals("list-item"))
        {
            // Remove the last Element from the list as we are going to a higher
            // level element.
            final int location = elements.size() - 1;
            elements.remove(location);
        }
    }

    /**
     * Set the root-most Category of the configuration hierarchy.
     *
     * This is most likely a Category with the empty string "" as its name.  See the createRootCategory() method.
     *
     * @param name The name of the root category.
     * @param location the location of the Configuration file.
     */
    public void setRootCategory(String name, String location)
    {
        // Must be called after clear() and before parsing, because it seeds the stack that every
        // child element reads.
        rootCategory = createRootCategory(name, location);
        elements.add(rootCategory);
    }

    /**
     * Creates the initial Category instance passed to the setRootCategory() method.
     *
     * @param name the name of this root category.
     * @param location the location of the configuration file.
     */
    protected Category createRootCategory(String name, String location)
    {
        return new Category(name,location,null);
    }

    /**
     * Process an opening tag.
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, org.xml.sax.Attributes)
     */
    public void startElement(String namespaceURI, String localName,
        String rawName, Attributes attributes)
        throws SAXException
    {
        try
        {
            if (rawName.equals("category"))
            {
                // Add the Category to the Configuration structure.
                addCategoryElement(rawName, attributes);
            }
            else if (rawName.equals("property"))
            {
                try
                {
                    // Add the Property to the Configuration structure.
                    addPropertyElement(rawName, attributes);
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage());
                }
            }
            else if (rawName.equals("property-list"))
            {
                try
                {
                    // Add the Property (List) to the Configuration structure.
                    addPropertyListElement(rawName, attributes);
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage());
                }
            }
            else if (rawName.equals("list-item"))
            {
                try
                {
                    // Add the ListItem to the Configuration structure.
                    addListItemElement(rawName, attributes);
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage());
                }
            }
            else if (rawName.equals(CONFIGURATION))
            {
                // Do Nothing.
            }
            else
            {
            	 int index = elements.size() - 1;
                // Assumes the stack top is a Category. An unknown tag inside a property makes this
                // cast throw ClassCastException, which the outer catch turns into a SAXException.
                Category errorElement =
                    (Category) elements.get(index);

                // This case occurs for an element that is not part of the configuration format.
                
            	throw new SAXException(
                "Not allowed to add undefined content in the element "
                    + errorElement.getName()
                    + " at "
                    + errorElement.getLocation());
            }
        }
        catch (SAXException e)
        {
        	// Every failure in this method aborts the parse.
        	throw e;
        }
        catch (Exception e)
        {
        	throw new SAXException(e);
        }
    }

    /**
     * Set the current element to be a Category.
     */
    private void addCategoryElement(String rawName, Attributes attributes)
    {
        // The stack top is the enclosing element. On a fresh parse it is the root pushed by
        // setRootCategory, so that must be called before parse.
        int index = elements.size() - 1;
        Category parent = (Category) elements.get(index);
        // The child inherits its parent's location, so every category refers to the same file as
        // the root.
        Category currentCategory =
            new Category(
                attributes.getValue(CATEGORY_NAME),
                parent.getLocation(),
                parent);
        parent.addChildCategory(currentCategory);
        elements.add(currentCategory);
    }

    /**
     * Set the current element to be a Property.
     */
    private void addPropertyElement(String rawName, Attributes attributes)
        throws Exception
    {
    	
        int index = elements.size() - 1;
        Element parent = (Element) elements.get(index);
        Property currentProperty =
            new Property(
                attributes.getValue(PROPERTY_NAME),
                attributes.getValue(PROPERTY_TYPE),
                parent,
                attributes.getValue(PROPERTY_VALUE));
        parent.addProperty(currentProperty);
        elements.add(currentProperty);
        // Runs only after the property is pushed. If the constructor or addProperty throws,
        // nothing is pushed and the parse stops.
        addToEnv(currentProperty,attributes.getValue(PROPERTY_VALUE));
            
            
    }

    /*
     * Registers the property value under its qualified name with the PropertyHelper.
     */
	private void addToEnv(Property currentProperty,String value) {
		PropertyHelper env=PropertyHelper.getInstance();
		// PropertyHelper.getInstance() is shared across parses, so a later file with the same
		// qualified name overwrites the earlier value.
		env.setProperty(currentProperty.getQualifiedName(), value);

	}
    /**
     * Set the current element to be a Property List.
     */
    private void addPropertyListElement(String rawName, Attributes attributes)
        throws ConfigurationException
    {
        try
        {
            int index = elements.size() - 1;
            Element parent = (Element) elements.get(index);
            // A list property has no value attribute. Its items arrive later through
            // addListItemElement while it sits on top of the stack.
            Property currentProperty =
                new Property(
                    attributes.getValue(PROPERTY_NAME),
                    "list",
                    parent);
            parent.addProperty(currentProperty);
            elements.add(currentProperty);
        }
        catch (Exception e)
        {
            throw new ConfigurationException(
                "Error adding a new property-list element. "
                    + e.getMessage());
        }

    }

    /**
     * Add a List Item to the property-list.
     */
    private void addListItemElement(String rawName, Attributes attributes)
        throws ConfigurationException
    {
        try
        {
            int index = elements.size() - 1;
            // A list-item is valid only directly under a property-list. Anywhere else the cast
            // fails and is reported as a ConfigurationException.
            Property parent = (Property) elements.get(index);
            parent.addListItem(attributes.getValue(LIST_ITEM_VALUE));
        }
        catch (Exception e)
        {
            throw new ConfigurationException(
                "Error adding new List Item Element. "
                    + e.getMessage());
        }

    }

    /**
     * Throw an exception if there is some error while processing.
     */
    public void error(SAXParseException exception) throws SAXException
    {
        // Warnings, recoverable errors and fatal errors all abort the parse the same way.
        throw exception;
    }

    /**
     * Throw an exception if there is some error or warning while
     * processing.
     */
    public void warning(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    /**
     * Throw an exception if there is a fatal error while processing.
     */
    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    /**
     * Return the location of the document currently being parsed.
     */
    protected String getLocationString()
    {
        if (null == locator)
        {
            return "Unknown";
        }
        // Example: "file:/a/config.xml:12:5". The line and column are -1 when the parser does not
        // report them.
        return locator.getSystemId() + ":"
            + locator.getLineNumber() + ":"
            + locator.getColumnNumber();
    }
}
