/*
 * Resolves SAX entities by printing the public and system identifiers to standard output and
 * returning null. Per the SAX contract, a null return tells the parser to open the system
 * identifier itself.
 */
package com.garnonia.pafa.xml;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xsd schema loader
 *
 * <br>
 * <strong>History</strong> xsd is loaded by 'Validate'<br>
 */
class SchemaLoader implements EntityResolver {
    private final static String XSD="/myXSD.xsd";
    public SchemaLoader() {
        super();

    }
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        System.out.println("publicId="+publicId);
        System.out.println("systemId="+systemId);
        return null;

    }
}
