/*
 * Turns a request URI into the path of the next view. The last path segment selects a URLMapping.
 * If that mapping names a delegate class, one instance per class name is created, cached, given
 * the servlet context, and its named method is invoked by reflection with the request. The next
 * step is that method's return value, else a request attribute, else the mapping's next page.
 */
package com.garnonia.pafa.framework.delegate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class URLMappingProcessor implements java.io.Serializable {
    private URLMappings urlMappings;

    /**
     * Maps each delegate class name to the single instance reused by every request this processor
     * handles.
     */
    private Hashtable delegateCache;

    private javax.servlet.ServletContext servletContext;

    static final boolean VERBOSE = true;

    private com.garnonia.pafa.logging2.Logger auditlogger;

    private com.garnonia.pafa.logging2.Logger errorlogger;

    URLMappingProcessor(final javax.servlet.ServletContext context,
                    final URLMappings urlmappings,
                    final com.garnonia.pafa.logging2.Logger audit,
                    final com.garnonia.pafa.logging2.Logger error) {
        this.servletContext = context;
        this.urlMappings = urlmappings;
        this.auditlogger = audit;
        this.errorlogger = error;
        this.delegateCache = new Hashtable();
    }

    /**
     * Returns null both when no table was supplied and when the name is absent.
     */
    private URLMapping getURLMapping(final String urlPattern) {
        if ((this.urlMappings != null)
                        && (this.urlMappings.containsURLMapping(urlPattern))) {
            return (this.urlMappings.getURLMapping(urlPattern));
        }

        return (null);
    }

    public String processRequest(final HttpServletRequest request)
                    throws ServletException, DelegateException {
        URLMapping urlMapping;
        String nextStep = null;
        String fullURL = request.getRequestURI();

        logAudit("request.getRequestURI = " + fullURL, "processRequest");
        String selectedURL = null;

        // Only the text after the last slash is used: /app/login.do yields login.do, and a URI
        // without a slash is used whole.
        int lastPathSeparator = fullURL.lastIndexOf("/") + 1;

        if (lastPathSeparator != -1) {
            selectedURL = fullURL.substring(lastPathSeparator,
                            fullURL.length());
        }

        logAudit("selectedURL = " + selectedURL, "processRequest");

        urlMapping = getURLMapping(selectedURL);
        logAudit("URLMapping = " + urlMapping, "processRequest");
        if (urlMapping == null) {
            throw new DelegateException("Invalid URL request:  "
                            + selectedURL);
        }
        // A mapping without a delegate class forwards straight to its next page.
        String delegateAction = urlMapping.getDelegateAction();
        // Empty counts like null because DOM getAttribute returns empty strings for attributes
        // missing from the XML; with next=home.jsp this returns /home.jsp.
        if (delegateAction == null || delegateAction.trim().length() == 0) {
            return "/" + urlMapping.getNext();
        }


        try {

            Delegate delegate = getDelegateClass(urlMapping);

            // A null delegate means loading failed and was only logged, so processRequest then
            // returns null.
            if (delegate != null) {
                // Runs on every request because the cached instance is shared; each call sets the
                // same context again.
                delegate.init(servletContext);

                String method = getDelegateMethod(urlMapping).trim();
                logAudit("method = " + method, "processRequest");
                Class[] args = new Class[1];
                Object[] params = {request,};
                args[0] = HttpServletRequest.class;

                // getMethod finds only a public method, possibly inherited, taking exactly one
                // HttpServletRequest; any other signature ends in the NoSuchMethodException
                // branch.
                Method m = delegate.getClass().getMethod(method, args);
                logAudit("Method invoke ", "processRequest");
                if (m != null) {
                    // A void method, or one returning null, yields null here and triggers the
                    // fallbacks below; a non-null result is used exactly as returned, without the
                    // slash the fallbacks add.
                    nextStep = (String) m.invoke(delegate, params);
                    logAudit("nextStep = " + nextStep, "processRequest");

                    if (nextStep == null) {
                        // The key equals WebKeys.NEXT_STEP; the attribute is removed once read so
                        // it does not linger on the request.
                        nextStep = (String) request
                                        .getAttribute("com_garnonia_pafa_frontcontroller_next_step");
                        request.removeAttribute("com_garnonia_pafa_frontcontroller_next_step");

                        if (nextStep == null) {
                            nextStep = "/" + urlMapping.getNext();
                            logAudit("nextStep4 = " + nextStep,
                                            "processRequest");
                        }
                    }
                }
            }

        } catch (NullPointerException e) {
            // Null pointers inside the block, such as a mapping that has a class but a null method
            // name reaching trim, become DelegateException.
            e.printStackTrace();
            throw new DelegateException(e);
        } catch (NoSuchMethodException e) {
            throw new DelegateException("Cant find method: "
                            + urlMapping.getDelegateAction() + "."
                            + urlMapping.getDelegateMethod(), e);
        } catch (InvocationTargetException e) {
            throw new DelegateException("Invoking method Exception: "
                            + urlMapping.getDelegateAction() + "."
                            + urlMapping.getDelegateMethod(), e);
        } catch (IllegalAccessException e) {
            throw new DelegateException("IllegalAccess Exception : "
                            + urlMapping.getDelegateAction() + "."
                            + urlMapping.getDelegateMethod(), e);
        }

        return nextStep;
    }

    /**
     * Creates each delegate once per class name; a failed load is not cached, so it is retried on
     * the next request for that mapping.
     */
    private Delegate getDelegateClass(final URLMapping urlMapping) {
        Delegate handler = null;
        String delegateClassString = null;

        if (urlMapping != null) {
            delegateClassString = urlMapping.getDelegateAction();

            handler = (Delegate) this.delegateCache.get(delegateClassString);
            if (handler == null) {
                java.lang.ClassLoader classLoader = null;
                delegateClassString = urlMapping.getDelegateAction();
                logAudit(" delegateClassString " + delegateClassString,
                                "getDelegateClass");
                try {
                    // Prefers the thread's context class loader and falls back to the loader of
                    // this class when it is unset.
                    classLoader = Thread.currentThread()
                                    .getContextClassLoader();

                    if (classLoader == null) {
                        logAudit(" classLoader is null", "getDelegateClass");
                        classLoader = URLMappingProcessor.class
                                        .getClassLoader();
                    }
                    if (classLoader == null) {
                        logAudit("The last classLoader is null",
                                        "getDelegateClass");
                    }
                    // newInstance needs an accessible no-argument constructor; if both loaders
                    // were null, loadClass is called on null and that failure also lands in the
                    // catch below.
                    handler = (Delegate) classLoader
                                    .loadClass(delegateClassString)
                                    .newInstance();
                    this.delegateCache.put(delegateClassString, handler);
                } catch (Exception ex) {
                    // Logged rather than thrown, so the caller only sees a null delegate.
                    logError("handler is null", "getDelegateClass", ex);
                }
            }
        }

        return (handler);
    }

    private String getDelegateMethod(final URLMapping urlMapping) {
        if (urlMapping != null) {
            return (urlMapping.getDelegateMethod());
        }

        return (null);
    }

    private void logAudit(final String message, final String method) {
        this.auditlogger.log("FrontController",
                        com.garnonia.pafa.logging2.Level.DEBUG,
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
