/*
 * Reads the request-mapping XML file from a URL and turns every url-mapping element into a
 * URLMapping. loadRequestMappings first gets the root element from loadDocument, then
 * getURLMappings walks the elements and fills a URLMappings table. Parsing, I/O and configuration
 * failures, and a url repeated in the file, are all reported as DelegateException.
 */
package com.garnonia.pafa.framework.delegate;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class URLMappingsXmlDAO {

	/**
	 * Names looked up in the mapping file; getURLMappings also uses the literals url-mapping and
	 * next, which equal URL_MAPPING and NEXT.
	 */
	public static final String URL_MAPPING = "url-mapping";

	public static final String URL = "url";

	public static final String NEXT = "next";

	public static final String DELEGATE_ACTION_CLASS = "delegate-action-class";

	public static final String DELEGATE_METHOD = "delegate-method";

	public static final String KEY = "key";

	public static final String VALUE = "value";

	public static final String DIRECT = "direct";

	public static final String SCREEN = "screen";

	public static final String SCREEN_NAME = "screen-name";

	public static final String PARAMETER = "parameter";

	public static final String DATASOURCE = "department";

	public static final String DEPARTMENT = "id";

	public static final String DATASOURCENAME = "dsName";

	static final boolean VERBOSE = true;


	static Element loadDocument(String location)
			throws com.garnonia.pafa.framework.delegate.DelegateException {
		Document doc = null;
		try {

			// location must be a full URL, such as the one InitialConfiguration gets from
			// ServletContext.getResource; a plain path fails with MalformedURLException.
			URL url = new URL(location);
			java.io.InputStream is = url.openStream();
			org.xml.sax.InputSource xmlInp = new org.xml.sax.InputSource(is);
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved while parsing the mapping file
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			javax.xml.parsers.DocumentBuilder parser = docBuilderFactory
					.newDocumentBuilder();
			doc = parser.parse(xmlInp);
			Element root = doc.getDocumentElement();
			// Merges adjacent text nodes and drops empty ones throughout the tree.
			root.normalize();

			return root;
		} catch (org.xml.sax.SAXParseException err) {
			// This branch has to come before the SAXException one, and MalformedURLException
			// before IOException, because each is a subclass and Java rejects an unreachable
			// catch. Only this branch reports line and system id; the others keep the original
			// exception only as text.
			String message = "URLMappingsXmlDAO ** Parsing error" + ", line "
					+ err.getLineNumber() + ", uri " + err.getSystemId() + "\n"
					+ "URLMappingsXmlDAO error: " + err.getMessage();
			throw new com.garnonia.pafa.framework.delegate.DelegateException(
					message);
		} catch (org.xml.sax.SAXException e) {
			throw new com.garnonia.pafa.framework.delegate.DelegateException(
					"URLMappingsXmlDAO error: " + e);
		} catch (java.net.MalformedURLException mfx) {
			throw new com.garnonia.pafa.framework.delegate.DelegateException(
					"URLMappingsXmlDAO error: " + mfx);
		} catch (IOException e) {
			throw new com.garnonia.pafa.framework.delegate.DelegateException(
					"URLMappingsXmlDAO error: " + e);
		} catch (Exception pce) {
			// Covers the remaining checked failures, such as ParserConfigurationException from
			// setFeature or newDocumentBuilder.
			throw new com.garnonia.pafa.framework.delegate.DelegateException(
					"URLMappingsXmlDAO error: " + pce);
		}
	}

	public static URLMappings loadRequestMappings(String location)
			throws com.garnonia.pafa.framework.delegate.DelegateException {


		Element root = loadDocument(location);
		return getURLMappings(root);

	}

	private static URLMappings getURLMappings(Element root)
			throws com.garnonia.pafa.framework.delegate.DelegateException {

		URLMappings urlMappings = new URLMappings();
		com.garnonia.pafa.framework.delegate.URLMapping mapping = null;
		Node node = null;

		// Matching elements are returned at any depth in document order, so nesting in the file
		// does not matter.
		NodeList list = root.getElementsByTagName("url-mapping");

		for (int loop = 0; loop < list.getLength(); loop++) {
			node = list.item(loop);
			if (node != null) {
				String url = "";
				String next = null;

				String delegateActionString = null;
				String delegateMethodString = null;

				if (node instanceof Element) {
					Element element = (Element) node;
					// Absent attributes are read as empty strings, not null, so a mapping without
					// delegate-action-class becomes a plain forward.
					url = element.getAttribute(URL);
					next = element.getAttribute("next");
					delegateActionString = element
							.getAttribute(DELEGATE_ACTION_CLASS);
					delegateMethodString = element.getAttribute(DELEGATE_METHOD);

				}
				mapping = new com.garnonia.pafa.framework.delegate.URLMapping(url,
						next, delegateActionString, delegateMethodString);
				// A url seen twice throws and aborts the whole load; two entries with url=login.do
				// fail on the second.
				if (urlMappings.containsURLMapping(url))
					throw new com.garnonia.pafa.framework.delegate.DelegateException(
							"*** Non Fatal errror: Screen " + url
									+ " defined more than once in "
									+ "screen definitions file");
				urlMappings.addURLMapping(url, mapping);
			}
		}
		return urlMappings;
	}

}
