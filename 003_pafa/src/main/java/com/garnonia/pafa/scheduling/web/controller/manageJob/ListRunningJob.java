/*
 * Shows the jobs currently executing. It sends a request tagged ACTION_TYPE_LISTRUNNINGJOB, with a
 * newly generated transaction ID, to the "pafaAC" ApplicationController under service ID
 * "jobAction" via ACDispatcher, then renders the show view with the response model. Any exception,
 * including a PafaWebException translated by the dispatcher, yields the error view with its
 * message under "error".
 */
package com.garnonia.pafa.scheduling.web.controller.manageJob;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class ListRunningJob extends AbstractController {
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
    protected ModelAndView handleRequestInternal(HttpServletRequest request,
                                                 HttpServletResponse response) throws PafaWebException {
        try {
            String txnId = PafaCoreContexton.getInstance().getIDGenerator().getID();
            ServiceRequest serviceRequest = new ServiceRequest();
            // Setting the ID before dispatch means ACDispatcher keeps it rather than reading one
            // from the thread context.
            serviceRequest.getSessionDTO().setTxnId(txnId);
            Map param = new HashMap();
            param.put("ACTION_TYPE", "ACTION_TYPE_LISTRUNNINGJOB");
            serviceRequest.setCurrentRequestObject(param);
            serviceRequest.setRequestedServiceID("jobAction");
            ServiceResponse serviceResponse = ACDispatcher.dispatchService(serviceRequest,
                                                                   "pafaAC");
            return new ModelAndView(this.getShowView(), serviceResponse.getModel());
        } catch (Exception e) {
            Map errors = new HashMap();
            errors.put("error", e.getMessage());
            return new ModelAndView(this.getErrorView(), errors);
        }
    }
}
