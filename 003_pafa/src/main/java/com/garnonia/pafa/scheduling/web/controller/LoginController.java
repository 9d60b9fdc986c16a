package com.garnonia.pafa.scheduling.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Called by the console's SessionInterceptor when the session has no user: keeps the login
 * request's userName as session "currentUser" (an empty name leaves none) and its ipAddress, the
 * managed instance's address, as "ipAddress" for ShowIPController.
 */
public class LoginController extends AbstractController {

    /**
     * getSession() creates a session if none exists. A blank userName stores nothing and leaves
     * earlier values in place.
     */
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String userName = request.getParameter("userName");
        if (StringUtils.hasText(userName)) {
            request.getSession().setAttribute("currentUser", userName);
            request.getSession().setAttribute("ipAddress", request.getParameter("ipAddress"));
        }
        // Null tells Spring the response is already handled, so no view is rendered.
        return null;
    }

}
