/*
 * Builds a configuration tree by walking a directory-service subtree depth-first through a JNDI
 * DirContext. build() reads the root name from the ldap.CONFIG_ROOT key of the Configuration
 * bundle and creates a base Category. recurse then reads each entry's objectClass, attaches a
 * matching Category or Property to the current parent and descends into the entry's children.
 * Plain properties are also published by qualified name to the PropertyHelper singleton, and any
 * failure during the walk surfaces as a ConfigurationException.
 */
package com.garnonia.pafa.configuration.ldap;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.ConfigurationBuilder;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.Property;
import com.garnonia.pafa.configuration.PropertyHelper;
import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.sun.jcoe.util.ServiceLocator;

import java.util.ResourceBundle;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class LDAPConfigurationBuilder implements ConfigurationBuilder {

    private String name;
    /**
     * Obtained from the ServiceLocator at construction and reused for every lookup in a build.
     */
    DirContext ctx;
    ResourceBundle bundle = ResourceBundle.getBundle("Configuration");

    public static final String LDAP_CATEGORY = "category";
    public static final String LDAP_PROPERTY = "property";
    public static final String LDAP_PROPERTY_LIST = "propertylist";
    public static final String LDAP_LIST_ITEM = "listitem";

    public LDAPConfigurationBuilder(String aName) {
        name = aName;
        ctx = ServiceLocator.getInstance().getDirectoryContext();
    }

    public Element build() throws ConfigurationException {
        String ldapRoot = bundle.getString("ldap.CONFIG_ROOT");
        return build(ldapRoot);
    }

    public Element build(String uri) throws ConfigurationException {
        // The root entry itself also goes through recurse, so a category entry at the root becomes
        // a child Category of this base element rather than the base itself.
        Element baseElement = new Category(name, uri, null);
        recurse(uri, baseElement);
        return baseElement;
    }

    private void recurse(String listStr, Element anElement) throws ConfigurationException {
        try {

            Element currentElement = anElement;

            // get the attributes of the element
            Attributes ats = ctx.getAttributes(listStr);
            Attribute typeAtt = ats.get("objectClass");

            // what was it
            // category, property, propertylist or listitem
            NamingEnumeration typeEnum = typeAtt.getAll();
            // Only the first objectClass value matching one of the four types is acted on; if none
            // match, currentElement stays the parent and the entry's children attach to it
            // directly.
            while (typeEnum.hasMore()) {
                String typeValue = (String) typeEnum.next();
                if (typeValue.equals(LDAP_CATEGORY)) {
                    // The cast of the parent to Category fails when a category entry sits under a
                    // property, and the resulting exception is wrapped below.
                    currentElement = new Category((String) ats.get("name").get(), listStr, (Category) anElement);
                    ((Category) anElement).addChildCategory((Category) currentElement);
                    break;
                }
                if (typeValue.equals(LDAP_PROPERTY)) {
                    Attribute nameAttr = ats.get("name");
                    Attribute typeAttr = ats.get("type");
                    Attribute valueAttr = ats.get("value");

                    String name = (String) nameAttr.get();
                    // Defaults used when the entry has no type or no value attribute.
                    String type = "String";
                    String value = "";

                    if (typeAttr != null) {
                        type = (String) typeAttr.get();
                    }
                    if (valueAttr != null) {
                        value = (String) valueAttr.get();
                    }

                    // add the property
                    currentElement = new Property(name, type, anElement, value, listStr);
                    anElement.addProperty((Property) currentElement);
                    addToEnv((Property) currentElement, value);
                    break;
                }
                if (typeValue.equals(LDAP_PROPERTY_LIST)) {
                    String name = (String) ats.get("name").get();
                    currentElement = new Property(name, "list", anElement, "", listStr);
                    anElement.addProperty((Property) currentElement);
                    break;
                }
                if (typeValue.equals(LDAP_LIST_ITEM)) {
                    // currentElement is still the parent here, so the value joins the enclosing
                    // property list and any children of the item would attach to that list.
                    String value = (String) ats.get("value").get();
                    ((Property) currentElement).addListItem(value);
                    break;
                }
            }

            // now check any children
            NamingEnumeration ne = ctx.list(listStr);
            while (ne.hasMore()) {
                NameClassPair pair = (NameClassPair) ne.next();
                // Child names from list are relative, so joining each with the parent's name forms
                // its full name; a child x under a,b is read as x,a,b.
                recurse(pair.getName() + "," + listStr, currentElement);
            }

        } catch (Exception e) {
            // Nested calls also end here, so a failure deep in the tree carries this prefix once
            // per level of depth.
            throw new ConfigurationException("Error Building the configuration hierarchy. " + e.getMessage());
        }
    }

    /**
     * Only plain property entries reach this; property lists are not published.
     */
    private void addToEnv(Property currentProperty, String value) {
        PropertyHelper env = PropertyHelper.getInstance();
        env.setProperty(currentProperty.getQualifiedName(), value);
    }
}
