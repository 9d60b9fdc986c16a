/*
 * Checks XML documents for validity with a Xerces SAX parser. validate(File) throws
 * InvalidXMLException on any problem, while the isValid overloads for File and URL turn every
 * failure into false. All paths end in the private isValid(InputSource), which configures the
 * parser and parses the whole document, relying on ValidatorErrorHandler to abort on the first
 * issue.
 */
package com.garnonia.pafa.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * validate a xml file
 *
 * <br>
 * <strong>History</strong> execute xml valid<br>
 */
public class Validator {
    /**
     * Rethrowing from warning as well as from error and fatalError means even a parser warning
     * makes the document count as invalid.
     */
    static class ValidatorErrorHandler implements ErrorHandler {
        public void fatalError(SAXParseException spe) throws SAXException {
            throw spe;
        }
        public void error(SAXParseException spe) throws SAXParseException {
            throw spe;
        }
        public void warning(SAXParseException spe)throws SAXParseException {
            throw spe;
        }
    }



    public static void validate(File xmlfile)throws InvalidXMLException {
        boolean isValid = false;
        FileInputStream fr = null;
        try {
            // A null file is turned into NullPointerException and caught below, so callers see
            // InvalidXMLException instead.
            if (xmlfile == null) {
                throw new NullPointerException("File is null !.");
            }
            fr = new FileInputStream(xmlfile);
            InputSource is = new InputSource(fr);
            // Setting the system id to the absolute path lets relative references, such as a
            // schema location, resolve against the file's directory.
            is.setSystemId(xmlfile.getAbsolutePath());
            isValid(is);
        } catch (FileNotFoundException ex) {
            throw new InvalidXMLException(ex);
        } catch (NullPointerException ex) {
            throw new InvalidXMLException(ex);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public static boolean isValid(File xmlfile) {
        try {
            if (xmlfile == null) {
                return false;
            }
            // Returns true only when validate completes without throwing.
            validate(xmlfile);
            return true;
        } catch (InvalidXMLException ex) {
            return false;
        }


    }

    protected static boolean isValid(URL xmlurl) {

        InputStream in = null;
        try {
            if(xmlurl==null){
                return false;
            }
            // With no system id relative references cannot resolve.
            in = xmlurl.openStream();
            isValid(new InputSource(in));
            return true;
        } catch (IOException ex) {
            // Failing to open or read the URL also yields false, the same result as invalid
            // content.
            return false;
        } catch (InvalidXMLException ex) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    private static  void isValid(InputSource xmlis) throws InvalidXMLException {
        try {
            if (xmlis == null) {
                throw new NullPointerException("InputSource is null.");
            }
            XMLReader xmlParser = XMLReaderFactory.
                    createXMLReader("org.apache.xerces.parsers.SAXParser");
            xmlParser.setFeature("http://xml.org/sax/features/validation", true);
            xmlParser.setFeature("http://apache.org/xml/features/validation/schema", true);
            // Dynamic validation applies DTD or schema checks only when the document declares a
            // grammar; a document with none is checked for well-formedness alone.
            xmlParser.setFeature("http://apache.org/xml/features/validation/dynamic", true);
            // external general entities are not resolved
            xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);

            xmlParser.setErrorHandler(new ValidatorErrorHandler());

            // Parsing the whole stream is the check itself; the parsed content is discarded.
            xmlParser.parse(xmlis);

        } catch (NullPointerException ex) {
            throw new InvalidXMLException(ex);
        } catch (SAXException ex) {
            throw new InvalidXMLException(ex);
        } catch (IOException ex) {
            throw new InvalidXMLException(ex);
        }
    }


}
