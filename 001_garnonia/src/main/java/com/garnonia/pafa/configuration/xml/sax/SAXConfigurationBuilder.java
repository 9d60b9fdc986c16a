package com.garnonia.pafa.configuration.xml.sax;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.ConfigurationBuilder;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds a configuration <code>Element</code> structure from a SAX Element.
 */
public class SAXConfigurationBuilder implements ConfigurationBuilder
{

    
    private ConfigurationHandler handler;

    private XMLReader parser;
    
    private String name;

    /**
     * Creates the <code>SAXConfigurationBuilder</code> instance using the
     * default SAX parser.
     */
    public SAXConfigurationBuilder(String name)
    {
    	this.name = name;
        try
        {
            // One parser and one handler are reused for every build. The synchronized block in
            // buildFromFile keeps their state from mixing between calls.
            SAXParserFactory saxParserFactory = SAXParserFactory
                    .newInstance();
            // Do not resolve external entities from configuration files.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Turning off external entities keeps configuration files from pulling in other files
            // or URLs during the parse.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            
            setParser(saxParser.getXMLReader());
            
           
        }
        catch (Exception se)
        {
            // Turned into an Error, so a builder without a working parser can never be
            // constructed.
            throw new Error("Unable to setup SAX parser" + se);
        }
    }

    /**
     * Creates the <code>SAXConfigurationBuilder</code> instance using a custom SAX 2.x conforming XML reader.
     * @param parser an XML reader.
     */
    public SAXConfigurationBuilder(XMLReader parser, String name)
    {
    	this.name = name;
        setParser(parser);
    }

    /**
     * Builds the entire <code>Element</code> structure from a source file.
     * 
     * @param file
     *            the file that holds the configuration
     * @return the root-most <code>Element</code> in the configuration
     *         structure
     */
    public Element buildFromFile(File file) throws ConfigurationException
    {
        synchronized (this)
        {

            // Only existence is checked. A directory or unreadable file fails later, as an
            // IOException from parse.
            checkFile(file);

            // Resets the stack left by a previous parse before the new root is pushed.
            handler.clear();

            try
            {
                // The file path becomes the root's location, and every category created during the
                // parse inherits it.
                handler.setRootCategory(name,file.getAbsolutePath());
                parser.parse(file.toURL().toString());
            }
            catch (MalformedURLException urle)
            {
                throw new ConfigurationException("File "
                        + file.getAbsolutePath()
                        + " appears to be invalid:" + urle.getMessage());
            }
            catch (IOException ioe)
            {
                throw new ConfigurationException(
                        "There was a problem reading the file "
                                + file.getAbsolutePath() + ": "
                                + ioe.getMessage());

            }
            catch (SAXException sax)
            {
                throw new ConfigurationException(
                        "Error parsing XML: " + sax.getMessage());
            }

            // Parse errors inside startElement are only printed by the handler, so this can return
            // a partly built tree.
            return handler.getRootCategory();
        }

    }
    
	public Element build(String fileName) throws ConfigurationException {
		return buildFromFile(new File(fileName));
	}

    /**
     * Checks to ensure the Configuration File exists.
     */
    private void checkFile(File file) throws ConfigurationException
    {
        // First, we need to check that the file exists.
        if (!file.exists())
        {
            throw new ConfigurationException(
                    "File " + file.getAbsolutePath() + " does not exist.");
        }
    }

    /**
     * Sets the underlying parser whichs sends SAX events to this builder.
     * @param parser an XMLReader.
     */
    private void setParser(XMLReader parser)
    {
        this.parser = parser;

        // Called from the constructors, so an override of getHandler runs before the subclass's
        // own fields are initialised.
        handler = getHandler();

        this.parser.setContentHandler(handler);
        this.parser.setErrorHandler(handler);
    }

    /**
     * Returns the current handler, which is basically an instance of ConfigurationHandler for
     * this class. This method must be overridden to return a specific subclass of
     * ConfigurationHandler inside subclasses of SAXConfigurationBuilder.
     */
    protected ConfigurationHandler getHandler()
    {
        return new ConfigurationHandler();
    }
}
