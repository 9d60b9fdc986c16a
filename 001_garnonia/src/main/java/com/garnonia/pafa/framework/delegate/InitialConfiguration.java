package com.garnonia.pafa.framework.delegate;

/**
 * Builds the URL and screen processors from mapping files read under /WEB-INF/ of the web
 * application.
 */
public class InitialConfiguration {
    private String requestMappingUrl = "mappings.xml";

    private String screenMappingUrl = "screenmappings.xml";

    private com.garnonia.pafa.logging2.Logger auditlogger;

    private com.garnonia.pafa.logging2.Logger errorlogger;

    public InitialConfiguration(final com.garnonia.pafa.logging2.Logger audit,
                    final com.garnonia.pafa.logging2.Logger error) {
        this.auditlogger = audit;
        this.errorlogger = error;
    }

    /**
     * Loads /WEB-INF/mappings.xml through the servlet context and wraps it in a
     * URLMappingProcessor.
     */
    public URLMappingProcessor getURLMappingProcessor(
                    final javax.servlet.ServletContext context)
                    throws DelegateException {
        URLMappingProcessor urlmappingprocessor = null;
        String requestMappingsURL = null;
        // getResource returns null for a missing file, so toString then throws
        // NullPointerException here rather than reaching the else branch.
        try {
            requestMappingsURL = context.getResource(
                            "/WEB-INF/" + this.requestMappingUrl).toString();
        } catch (java.net.MalformedURLException me) {
            // requestMappingsURL is still null at this point, so the message ends in "null".
            throw new DelegateException("Request mapping file exception: "
                            + requestMappingsURL);
        }
        if (requestMappingsURL != null) {
            URLMappings urlmappings = URLMappingsXmlDAO
                            .loadRequestMappings(requestMappingsURL);
            urlmappingprocessor = new URLMappingProcessor(context, urlmappings,
                            this.auditlogger, this.errorlogger);
            return (urlmappingprocessor);
        } else {
            throw new DelegateException("Request mapping file exception: "
                            + requestMappingsURL);
        }
    }

    /**
     * Loads /WEB-INF/screenmappings.xml and wraps the screen definitions in a ScreenProcessor.
     */
    public ScreenProcessor getScreenProcessor(
                    final javax.servlet.ServletContext context)
                    throws DelegateException {
        ScreenProcessor screenprocessor = null;
        String screenDefMappingURL = null;
        try {
            screenDefMappingURL = context.getResource(
                            "/WEB-INF/" + this.screenMappingUrl).toString();
        } catch (java.net.MalformedURLException me) {
            throw new DelegateException("Request mapping file exception: "
                            + screenDefMappingURL);
        }
        if (screenDefMappingURL != null) {
            Screens screens = ScreenDefinitionDAO
                            .loadScreenDefinitions(screenDefMappingURL);
            screenprocessor = new ScreenProcessor(context, screens,
                            this.auditlogger, this.errorlogger);
            return (screenprocessor);
        } else {
            throw new DelegateException("Request mapping file exception: "
                            + screenDefMappingURL);
        }
    }
}
