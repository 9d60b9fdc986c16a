/*
 * Locates the request-mapping and screen-mapping XML files under the web application's /WEB-INF/
 * directory and builds the processors that use them. Each getter resolves its file through
 * ServletContext.getResource, parses it with its loader, and passes the result and the two loggers
 * to a new processor. Nothing is cached: every call rereads and reparses its file.
 */
package com.garnonia.pafa.framework.delegate;

public class InitialConfiguration {
    private String requestMappingUrl = "mappings.xml";

    private String screenMappingUrl = "screenmappings.xml";

    private com.garnonia.pafa.logging2.Logger auditlogger;

    private com.garnonia.pafa.logging2.Logger errorlogger;

    public InitialConfiguration(final com.garnonia.pafa.logging2.Logger audit,
                    final com.garnonia.pafa.logging2.Logger error,
                    final String requestMappingUrl, final String screenMappingUrl) {
        this.auditlogger = audit;
        this.errorlogger = error;
        this.requestMappingUrl = requestMappingUrl;
        this.screenMappingUrl = screenMappingUrl;
    }

    /**
     * Throws DelegateException if the path is malformed or the container reports no resource at
     * it. Through URLMappingsXmlDAO it also throws when the file cannot be read or parsed, or when
     * it repeats a url.
     */
    public URLMappingProcessor getURLMappingProcessor(
                    final javax.servlet.ServletContext context)
                    throws DelegateException {
        URLMappingProcessor urlmappingprocessor = null;
        String requestMappingsURL = null;
        try {
            java.net.URL resource = context.getResource(
                            "/WEB-INF/" + this.requestMappingUrl);
            // getResource returns null when nothing exists at the path; that null becomes the
            // not-found error below instead of reaching the loader.
            if (resource != null)
                requestMappingsURL = resource.toString();
        } catch (java.net.MalformedURLException me) {
            throw new DelegateException("Request mapping file exception: /WEB-INF/"
                            + this.requestMappingUrl, me);
        }
        if (requestMappingsURL != null) {
            URLMappings urlmappings = URLMappingsXmlDAO
                            .loadRequestMappings(requestMappingsURL);
            urlmappingprocessor = new URLMappingProcessor(context, urlmappings,
                            this.auditlogger, this.errorlogger);
            return (urlmappingprocessor);
        } else {
            throw new DelegateException("Request mapping file not found: /WEB-INF/"
                            + this.requestMappingUrl);
        }
    }

    /**
     * Mirrors getURLMappingProcessor for the screen definitions file, so a missing file fails with
     * DelegateException instead of yielding a processor without screens.
     */
    public ScreenProcessor getScreenProcessor(
                    final javax.servlet.ServletContext context)
                    throws DelegateException {
        ScreenProcessor screenprocessor = null;
        String screenDefMappingURL = null;
        try {
            java.net.URL resource = context.getResource(
                            "/WEB-INF/" + this.screenMappingUrl);
            if (resource != null)
                screenDefMappingURL = resource.toString();
        } catch (java.net.MalformedURLException me) {
            throw new DelegateException("Screen mapping file exception: /WEB-INF/"
                            + this.screenMappingUrl, me);
        }
        if (screenDefMappingURL != null) {
            Screens screens = ScreenDefinitionDAO
                            .loadScreenDefinitions(screenDefMappingURL);
            screenprocessor = new ScreenProcessor(context, screens,
                            this.auditlogger, this.errorlogger);
            return (screenprocessor);
        } else {
            throw new DelegateException("Screen mapping file not found: /WEB-INF/"
                            + this.screenMappingUrl);
        }
    }
}
