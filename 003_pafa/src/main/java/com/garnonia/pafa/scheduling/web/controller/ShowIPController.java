/*
 * Renders the show view with a message giving the managed instance's IP address, which
 * LoginController stored in the session under "ipAddress". If no address has been stored, the
 * message instead says that none has been set yet.
 */
package com.garnonia.pafa.scheduling.web.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class ShowIPController extends AbstractController {
    private String showView;
    private String errorView;
    
    public String getErrorView() {
        return errorView;
    }
    public void setErrorView(String errorView) {
        this.errorView = errorView;
    }
    public String getShowView() {
        return showView;
    }
    public void setShowView(String showView) {
        this.showView = showView;
    }
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // getSession() creates a session when none exists, so a first visit yields a null address
        // and the not-set message rather than an error.
        String ipAddress=(String)request.getSession().getAttribute("ipAddress");
        String message=null;
        if(ipAddress!=null){
            message= "当前被管理实例的IP地址是"+ipAddress;
        }else{
            message= "还没设置被管理实例的IP地址";
        }

        
        Map model=new HashMap();
        model.put("message", message);
        return new ModelAndView(getShowView(),model);
    }

}
