package com.garnonia.pafa.scheduling.web.controller;

import com.garnonia.pafa.app.lwc.service.remoting.access.servlet.UserVerify;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Called by the console's SessionInterceptor when the session has no user: keeps the login
 * request's userName as session "currentUser" once the userVerifier accepts it with its password
 * (an empty name or a refused one leaves none) and its ipAddress, the managed instance's address,
 * as "ipAddress" for ShowIPController.
 */
public class LoginController extends AbstractController {

    private UserVerify userVerifier;

    public void setUserVerifier(UserVerify userVerifier) {
        this.userVerifier = userVerifier;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String userName = request.getParameter("userName");
        if (StringUtils.hasText(userName)
                && userVerifier.verify(userName, request.getParameter("password"))) {
            request.getSession().setAttribute("currentUser", userName);
            request.getSession().setAttribute("ipAddress", request.getParameter("ipAddress"));
        }
        return null;
    }

}
