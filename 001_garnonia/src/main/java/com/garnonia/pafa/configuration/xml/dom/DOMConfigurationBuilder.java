/*
 * Parses a configuration XML file with the Xerces DOM parser and turns its elements into a
 * Category and Property tree. buildFromFile configures the parser, parses the file and walks the
 * elements with recurse, which dispatches on the tag name to the add methods. Each add method
 * returns the new node, which becomes the parent of that tag's children. The shared location and
 * configuration fields carry the file path and the resulting root through the walk. Plain
 * properties are also published by qualified name to the PropertyHelper singleton.
 */
package com.garnonia.pafa.configuration.xml.dom;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.ConfigurationBuilder;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.Property;
import com.garnonia.pafa.configuration.PropertyHelper;
import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.io.File;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMConfigurationBuilder implements ConfigurationBuilder {

    /**
     * All four flags are on, so every parse uses deferred node expansion, validates the file, and
     * supports namespaces and schema validation.
     */
    private static boolean setValidation = true;
    private static boolean setNameSpaces = true;
    private static boolean setSchemaSupport = true;
    private static boolean setDeferredDOM = true;
    String name;
    String location;
    Element configuration = null;

    public DOMConfigurationBuilder(String aName) {
        super();
        System.out.println("DOM Parser");
        this.name = aName;
    }

    protected Element buildFromFile(File aFile) throws ConfigurationException {
        //new DOMParser object
        DOMParser parser = new DOMParser();
        // location and configuration are shared fields read throughout the walk, so builds on one
        // instance run one at a time under this lock.
        synchronized (this) {
            // check if the file is valid
            checkFile(aFile);
            // set the location
            location = aFile.getAbsolutePath();

            try {

                // Configure the parser.
                parser.setFeature(
                        "http://apache.org/xml/features/dom/defer-node-expansion",
                        setDeferredDOM);
                parser.setFeature(
                        "http://xml.org/sax/features/validation",
                        setValidation);
                parser.setFeature(
                        "http://xml.org/sax/features/namespaces",
                        setNameSpaces);
                parser.setFeature(
                        "http://apache.org/xml/features/validation/schema",
                        setSchemaSupport);

                parser.parse(aFile.getAbsolutePath());
                Document document = parser.getDocument();
                // The root tag is expected to be configuration, which creates the Category
                // returned below; any other root tag is handed the field's previous value as
                // parent, null on a first build.
                org.w3c.dom.Element rootElement = document.getDocumentElement();
                //"normalize" the document
                rootElement.normalize();
                // recurse the document elements
                recurse(rootElement, configuration);

            } catch (Exception e) {
                throw new ConfigurationException("Error parsing configuration file. " + e.getMessage());
            }
        }
        // Returns the root created by the last configuration tag seen.
        return configuration;
    }

    /**
     * The tag name picks the element type; unknown tags abort the parse. Errors in children are
     * rethrown as configuration exceptions.
     */
    private void recurse(org.w3c.dom.Element currentNode, Element parent) throws ConfigurationException {
        // check the type of element
        String configType = currentNode.getNodeName();
        Element currentParent = null;
        if (configType.equals("category")) {
            currentParent = addCategory(currentNode, parent);
        } else if (configType.equals("property")) {
            currentParent = addProperty(currentNode, parent);
        } else if (configType.equals("property-list")) {
            currentParent = addPropertyList(currentNode, parent);
        } else if (configType.equals("list-item")) {
            // A list item leaves currentParent null, so any element nested inside it would be
            // attached to null and fail.
            addListItem(currentNode, parent);
        } else if (configType.equals("configuration")) {
            // Root Category named after this builder, located at the parsed file and with no
            // parent.
            configuration = new Category(name, location, null);
            currentParent = configuration;
        } else {
            // an Invalid tag - raise an exception
            throw new ConfigurationException("Found Invalid Configuration Element.");
        }
        // now recurse the children
        try {
            NodeList children = currentNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                // Only element children are visited; text and comment nodes between tags are
                // skipped.
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
                    recurse((org.w3c.dom.Element) children.item(i), currentParent);
            }
        } catch (ConfigurationException e) {
            // A ConfigurationException from a child passes through unchanged, while other
            // exceptions, such as a ClassCastException from a category inside a property, are
            // wrapped below.
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("Error parsing configuration element. " + e.getMessage());
        }
    }

    private Element addCategory(org.w3c.dom.Element currentNode, Element parent) {
        String categoryName = currentNode.getAttribute("name");
        Category currentCategory = null;
        // Casting the parent fails when a category is nested in a property; a missing name
        // attribute yields an empty string, as DOM getAttribute does.
        currentCategory = new Category(categoryName, location, (Category) parent);
        ((Category) parent).addChildCategory(currentCategory);
        return currentCategory;
    }

    private Property addProperty(org.w3c.dom.Element currentNode, Element parent) {
        String propertyName = currentNode.getAttribute("name");
        String propertyValue = currentNode.getAttribute("value");
        String propertyType = currentNode.getAttribute("type");
        // The type is taken as written, an empty string when absent, and the value is published to
        // PropertyHelper before the property joins its parent.
        Property currentProperty = new Property(propertyName, propertyType, parent, propertyValue, location);
        PropertyHelper.getInstance().setProperty(currentProperty.getQualifiedName(), propertyValue);
        parent.addProperty(currentProperty);
        return currentProperty;
    }

    private Element addPropertyList(org.w3c.dom.Element currentNode, Element parent) {
        String propertyName = currentNode.getAttribute("name");
        String propertyType = "list";
        // List properties carry no value or location and are not published; their values arrive
        // afterwards through list-item children.
        Property currentProperty = new Property(propertyName, propertyType, parent);
        parent.addProperty(currentProperty);
        return currentProperty;

    }

    private void addListItem(org.w3c.dom.Element currentNode, Element parent) {
        // The parent must be a Property, normally a property-list; a list item directly under a
        // category throws ClassCastException, which the caller wraps.
        String propertyValue = currentNode.getAttribute("value");
        ((Property) parent).addListItem(propertyValue);
    }

    public Element build(String aFileName) throws ConfigurationException {
        // A relative name resolves against the working directory, as File does.
        return buildFromFile(new File(aFileName));
    }

    private void checkFile(File file) throws ConfigurationException {
        // Only existence is checked here; other problems with the file surface later from the
        // parser.
        if (!file.exists()) {
            throw new ConfigurationException("File " + file.getAbsolutePath() + " does not exist.");
        }
    }
}
