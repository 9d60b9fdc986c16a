/*
 * A map of results kept as a servlet request attribute, so all code running within one request
 * reads from and adds to the same instance.
 */
package com.garnonia.pafa.web.model1;

import java.util.HashMap;

import javax.servlet.ServletRequest;

public class AjaxResult extends HashMap<String, Object> {
    private static final String ATTR_KEY = "SQ_AJAX_RESULT";
    private static final long serialVersionUID = 1L;

    public AjaxResult() {
        // Starts with an initial capacity of 4.
        super(4);
    }

    /**
     * Does not always create a new map: it returns the instance already stored on the request, if
     * there is one.
     */
    public static AjaxResult createToRequest(ServletRequest request) {
        return getByRequest(request);
    }

    public static AjaxResult getByRequest(ServletRequest request) {
        AjaxResult result = (AjaxResult) request.getAttribute(ATTR_KEY);
        if (result == null) {
            result = new AjaxResult();
            request.setAttribute(ATTR_KEY, result);
        }
        return result;
    }
}
