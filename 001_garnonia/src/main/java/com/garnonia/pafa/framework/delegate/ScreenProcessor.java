/*
 * Renders a screen for a request. The last path segment of the request URI is taken as a screen
 * name, and the matching Screen is looked up in the Screens table given at construction. That
 * Screen is stored on the request, and the request is forwarded to the screen's template.
 * InitialConfiguration builds instances with the parsed screen definitions and the audit and error
 * loggers. Each lookup step is written to the audit logger at DEBUG level.
 */
package com.garnonia.pafa.framework.delegate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;



public class ScreenProcessor implements java.io.Serializable {
    private javax.servlet.ServletContext context;

    private Screens screenMappings;

    static final boolean VERBOSE = true;

    private com.garnonia.pafa.logging2.Logger auditlogger;

    private com.garnonia.pafa.logging2.Logger errorlogger;

    ScreenProcessor(final javax.servlet.ServletContext context,
                    final Screens screens,
                    final com.garnonia.pafa.logging2.Logger audit,
                    final com.garnonia.pafa.logging2.Logger error) {
        this.context = context;
        this.screenMappings = screens;
        this.auditlogger = audit;
        this.errorlogger = error;
    }

    public void forwardScreen(final HttpServletRequest request,
                    final HttpServletResponse response) throws IOException,
                    javax.servlet.ServletException {
        String fullURL = request.getRequestURI();
        logAudit("request.getRequestURI = " + fullURL, "forwardScreen");
        String selectedURL = null;

        String screenName = null;
        // For /app/orders/list.do the last slash is at index 11, so the name starts at 12 and is
        // list.do; with no slash the start is 0 and the whole URI becomes the name.
        int lastPathSeparator = fullURL.lastIndexOf("/") + 1;
        if (lastPathSeparator != -1) {
            selectedURL = fullURL.substring(lastPathSeparator,
                            fullURL.length());
        }

        logAudit("selectedURL = " + selectedURL, "forwardScreen");

        String currentScreen = null;
        Screen screen = null;

        screenName = selectedURL;
        if (screenName != null) {
            if (this.screenMappings != null) {
                screen = screenMappings.getScreen(screenName);
            }

            logAudit("Screen = " + screen, "forwardScreen");
            // Also reached when no Screens table was supplied, so a processor built without
            // definitions rejects every request.
            if (screen == null) {
                throw new ServletException("Can not find URL request:  "
                                + screenName);
            }


            // Written as a literal equal to WebKeys.CURRENT_SCREEN, so renaming that constant does
            // not change this key.
            request.setAttribute("com_garnonia_pafa_current_screen", screen);
            String templateName = this.screenMappings.getTemplate(screenName);
            logAudit("template = " + templateName, "forwardScreen");
            // When the screen has no template the method returns without forwarding, leaving the
            // response to the caller.
            if (templateName != null) {
                insertTemplate(request, response, templateName);
            }

        }
    }

    private void insertTemplate(final HttpServletRequest request,
                    final HttpServletResponse response, String templateName)
                    throws IOException, javax.servlet.ServletException {
        // The forward needs a response that has not been committed; otherwise the servlet
        // container throws IllegalStateException.
        context.getRequestDispatcher(templateName).forward(request, response);
    }

    private void logAudit(final String message, final String method) {
        this.auditlogger.log("FrontController", com.garnonia.pafa.logging2.Level.DEBUG,
                        this.getClass().toString(), method, message);
    }

    private void logError(final String errorMessage, final String method,
                    final Throwable e) {
        this.errorlogger.log("FrontController",
                        com.garnonia.pafa.logging2.Level.COMMON_ERROR,
                        this.getClass().toString(), method, errorMessage, e,
                        null, null);
    }
}
