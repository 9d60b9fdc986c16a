package com.garnonia.pafa.configuration.xml.sax;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.ConfigurationSerializer;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.Property;
import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Generates a XML reprentation of a <code>Element</code> structure.
 */
public class SAXConfigurationSerializer
    implements ConfigurationSerializer
{

    private SAXTransformerFactory tfactory;

    private TransformerHandler handler;

    private OutputStream out;

    private Properties format = new Properties();

    private NamespaceSupport namespaceSupport = new NamespaceSupport();

    /**
     * Creates a <code>SAXConfigurationSerializer</code> instance.
     */
    public SAXConfigurationSerializer()
    {
        getTransformerFactory();
    }

    /**
     * Sets the output stream which receives the XML representation of the
     * <code>Element</code> structure.
     * 
     * @param out
     *            the new output stream
     */
    protected void setOutputStream(OutputStream out)
    {
        try
        {
            this.out = out;
            handler = getTransformerFactory()
                    .newTransformerHandler();

            // The output declares config.dtd as its DOCTYPE system id. The same Properties object
            // is reused and overwritten on every call.
            format.put("method", "xml");
            format.put("indent", "yes");
            format.put("doctype-system", "config.dtd");
            // Each call creates a new TransformerHandler bound to the given stream. Callers must
            // hold the lock in serialize(OutputStream, Element) so two outputs do not interleave.
            handler.setResult(new StreamResult(out));
            handler.getTransformer().setOutputProperties(format);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Returns the SAX transformer factory, creating it on first use.
     */
    protected SAXTransformerFactory getTransformerFactory()
    {
        if (tfactory == null)
        {
            tfactory = (SAXTransformerFactory) TransformerFactory
                    .newInstance();
        }
        return tfactory;
    }

    /**
     * SAX serialization of an <code>Element</code>.
     */
    protected void serialize(Element source) throws SAXException,
            ConfigurationException
    {
        // reset the namespace support for a new stream of sax events
        namespaceSupport.reset();
        handler.startDocument();
        serializeHierarchy(source);
        handler.endDocument();
    }

    /**
     * Serialize the root element with its properties and children inside a configuration element.
     */
    protected void serializeHierarchy(Element element)
            throws SAXException, ConfigurationException
    {
        // Uses the same names ConfigurationHandler reads, so written files can be parsed back. The
        // root itself becomes the "configuration" element and gets no category tag of its own.
        handler.startElement("", ConfigurationHandler.CONFIGURATION,
                ConfigurationHandler.CONFIGURATION, new AttributesImpl());
        Iterator properties = element.getProperties();
        while (properties.hasNext())
        {
            serializeElement((Element) properties.next());
        }
        Iterator children = element.getChildren();
        while (children.hasNext())
        {
            serializeElement((Element) children.next());
        }
        handler.endElement("", ConfigurationHandler.CONFIGURATION,
                ConfigurationHandler.CONFIGURATION);
    }

    /**
     * SAX serialization of a <code>Element</code>.
     */
    protected void serializeElement(Element element)
            throws SAXException, ConfigurationException
    {

        // create new namespace support context
        namespaceSupport.pushContext();

        // Get attributes
        AttributesImpl attr = new AttributesImpl();
        String[] attrNames = element.getAttributeNames();
        if (null != attrNames)
        {
            for (int i = 0; i < attrNames.length; i++)
            {
                attr.addAttribute("", attrNames[i], attrNames[i],
                        "CDATA", element.getAttribute(attrNames[i]));
            }
        }
        
        String nsURI = element.getNamespace();
        String nsPrefix = "";
        if (element instanceof Element)
        {
            nsPrefix = ((Element) element).getPrefix();
        }

        // Declare namespace and prefix if necessary (& not defined yet or
        // overwritten).
        boolean nsWasDeclared = false;
        String existingURI = namespaceSupport.getURI(nsPrefix);
        // A prefix is declared only when it is unbound or bound to a different URI in the
        // enclosing context. That stops children from repeating their parent's declaration.
        if (existingURI == null || !existingURI.equals(nsURI))
        {
        	nsWasDeclared = true;
            // The empty prefix with the empty URI needs no xmlns attribute, but the mapping is
            // still recorded so endPrefixMapping stays balanced.
            if (!(nsPrefix.equals("") && nsURI.equals("")))
            {
                if (nsPrefix.equals(""))
                {
                    attr.addAttribute("", "xmlns", "xmlns", "CDATA",
                            nsURI);
                }
                else
                {
                    attr
                            .addAttribute("", "xmlns:" + nsPrefix,
                                    "xmlns:" + nsPrefix, "CDATA", nsURI);
                }
            }
            handler.startPrefixMapping(nsPrefix, nsURI);
            namespaceSupport.declarePrefix(nsPrefix, nsURI);
        }

        // The element is startElement(namespaceURI,localName,qualified name, attributes)
        String localName = null;
        String qName = null;

        // Choose the element name
        if (element instanceof Property
                && ((Property) element).getType().equals("list"))
        {
            // Write the list property
            localName = "property-list";
            qName = "property-list";
            // A list property keeps only its name. Its items are written as list-item children
            // below instead of as attributes.
            attr.clear();
            attr.addAttribute("", "name", "name", "CDATA", element
                    .getName());
        }
        else if (element instanceof Property)
        {
            localName = "property";
            qName = "property";
        }
        else
        {
            localName = "category";
            qName = "category";
        }

        // calculate qualified name
        if ((nsPrefix == null) || (nsPrefix.length() == 0))
        {
            // This overrides the qName chosen above whenever a prefix is present.
            qName = localName;
        }
        else
        {
            qName = nsPrefix + ":" + localName;
        }
        
        handler.startElement(nsURI, localName, qName, attr);

        // Traverse the list
        if (element instanceof Property
                && ((Property) element).getType().equals("list"))
        {
            // Items are written with the value attribute that addListItemElement reads back.
            List listItems = ((Property) element)
                    .getSymbolicValueAsList();
            Iterator listItemsIterator = listItems.iterator();
            while (listItemsIterator.hasNext())
            {
                attr.clear();
                String value = (String) listItemsIterator.next();
                attr.addAttribute("", "value", "value", "CDATA", value);
                handler.startElement(nsURI, "list-item", "list-item",
                        attr);
                handler.endElement(nsURI, "list-item", "list-item");
            }
        }
        else if (element instanceof Category)
        {
            // Only categories write nested properties here. A plain property writes just its
            // attributes and children.
            Iterator properties = element.getProperties();
            while (properties.hasNext())
            {
                serializeElement((Element) properties.next());
            }
        }

        Iterator children = element.getChildren();
        while (children.hasNext())
        {
            serializeElement((Element) children.next());
        }
        handler.endElement(nsURI, localName, qName);
        
        // Undeclare namespace - if one was declared
        if (nsWasDeclared)
        {
            // Closing must happen in reverse order of opening: end the element, then end its
            // prefix mapping, then pop the context that pushContext opened.
            handler.endPrefixMapping(nsPrefix);
        }

        // remove namespace support context
        namespaceSupport.popContext();
    }

    /**
     * Serializes an <code>Element</code> instance as the content of a new XML
     * file.
     * 
     * @param filename
     *            the filename to be used for the output
     * @param source
     *            the source <code>Element</code>
     */
    protected void serializeToFile(String filename, Element source)
            throws SAXException, IOException, ConfigurationException
    {
        serializeToFile(new File(filename), source);
    }

    /**
     * Serializes an <code>Element</code> instance as the content of a new XML
     * file.
     * 
     * @param file
     *            the file that will receive the serialized data.
     * @param source
     *            the source <code>Element</code>
     */
    protected void serializeToFile(File file, Element source)
            throws SAXException, IOException, ConfigurationException
    {
        // try-with-resources closes the file even when serialization throws.
        try (FileOutputStream fileOut = new FileOutputStream(file))
        {
            serialize(fileOut, source);
        }
    }

    /**
     * Serialize an <code>Element</code> instance as the content of a new XML
     * file.
     */
    public void save(Element source) throws ConfigurationException
    {
        try
        {
            // Writes back to the root's location, the path of the file it was parsed from.
            serializeToFile(source.getLocation(), source);
        }
        catch (IOException ioe)
        {
            throw new ConfigurationException(
                    "IO Error Serializing Element to File. "
                            + ioe.getMessage());
        }
        catch (SAXException se)
        {
            throw new ConfigurationException(
                    "SAX Error Serializing Element to File. "
                            + se.getMessage());
        }
    }

    /**
     * Save an <code>Element</code> instance as the content of a new XML file
     * at the location specified by the uri.
     */
    public void save(Element source, String uri)
            throws ConfigurationException
    {
        try
        {
            serializeToFile(uri, source);
        }
        catch (IOException ioe)
        {
            throw new ConfigurationException(
                    "IO Error Serializing Element to File. "
                            + ioe.getMessage());
        }
        catch (SAXException se)
        {
            throw new ConfigurationException(
                    "SAX Error Serializing Element to File. "
                            + se.getMessage());
        }
    }

    /**
     * Serialize an <code>Element</code> instance into an
     * {@link java.io.OutputStream}.
     */
    public void serialize(OutputStream outputStream, Element source)
            throws SAXException, IOException, ConfigurationException
    {
        synchronized (this)
        {
            setOutputStream(outputStream);
            serialize(source);
        }
    }

    /**
     * Serializes an <code>Element</code> instance into an <code>OutputStream</code>.
     * 
     * @param uri the URI to serialize into.
     * @param source the source <code>Element</code>
     */
    public void serialize(String uri, Element source)
            throws SAXException, IOException, ConfigurationException
    {
        // Works only for URL schemes whose connections accept output. The stream is closed
        // here, even when serialization throws.
        try (OutputStream urlOut = new URL(uri).openConnection().getOutputStream())
        {
            serialize(urlOut, source);
        }
    }
}
