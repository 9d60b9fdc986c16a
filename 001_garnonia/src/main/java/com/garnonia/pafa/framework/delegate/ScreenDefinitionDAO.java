package com.garnonia.pafa.framework.delegate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the screen mapping XML into Screens: each screen element gives screen-name and template
 * attributes and holds parameter elements with key and value attributes.
 */
class ScreenDefinitionDAO {

    public static Screens loadScreenDefinitions(String location)
                    throws DelegateException {
        Element root = URLMappingsXmlDAO.loadDocument(location);
        Screens screens = new Screens();
        // Screen elements are found at any depth, in document order.
        NodeList list = root.getElementsByTagName(URLMappingsXmlDAO.SCREEN);
        for (int loop = 0; loop < list.getLength(); loop++) {
            Element element = (Element) list.item(loop);
            // A missing screen-name attribute yields an empty name, not null.
            String name = element.getAttribute(URLMappingsXmlDAO.SCREEN_NAME);
            Screen screen = new Screen(name);
            // Parameters are taken from any depth below the screen element.
            NodeList params = element.getElementsByTagName(URLMappingsXmlDAO.PARAMETER);
            for (int i = 0; i < params.getLength(); i++) {
                Element param = (Element) params.item(i);
                screen.addParameter(param.getAttribute(URLMappingsXmlDAO.KEY),
                                param.getAttribute(URLMappingsXmlDAO.VALUE));
            }
            // An empty template attribute means none: the screen is then not forwarded anywhere.
            String template = element.getAttribute("template");
            // A later screen with the same name replaces the earlier one.
            screens.addScreen(screen, template.length() == 0 ? null : template);
        }
        return screens;
    }
}
