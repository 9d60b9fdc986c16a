/*
 * Web controller that dispatches the scheduler action ACTION_TYPE_GETCLUSTERDSCHEDULERS and shows
 * the result. handleRequestInternal sets a newly generated transaction id on a ServiceRequest and
 * puts the action type in a one-entry map as the current request object. It sends the request to
 * "schedulerAction" via ACDispatcher with the "pafaAC" name and passes the response model to
 * showView. Request parameters are ignored, so every call sends the same action.
 */
package com.garnonia.pafa.scheduling.web.controller.manageScheduler;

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

public class ListSchedulersController extends AbstractController {

    /**
     * View used for a successful dispatch. It is configured through its setter and read on each
     * request.
     */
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

    @SuppressWarnings("unchecked")
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws PafaWebException {
        try {
            String txnId = PafaCoreContexton.getInstance().getIDGenerator().getID();
            ServiceRequest serviceRequest = new ServiceRequest();
            serviceRequest.getSessionDTO().setTxnId(txnId);
            Map param = new HashMap();
            // The action type is the only entry in the map, and it is what selects the operation
            // inside the "schedulerAction" service.
            param.put("ACTION_TYPE", "ACTION_TYPE_GETCLUSTERDSCHEDULERS");
            serviceRequest.setCurrentRequestObject(param);
            serviceRequest.setRequestedServiceID("schedulerAction");
            ServiceResponse serviceResponse = ACDispatcher.dispatchService(serviceRequest, "pafaAC");
            return new ModelAndView(this.getShowView(), serviceResponse.getModel());
        } catch (Exception e) {
            // An Exception from the id generator, the dispatch or the response is caught here, so
            // the user sees errorView rather than a propagated error.
            Map errors = new HashMap();
            errors.put("error", e.getMessage());
            return new ModelAndView(getErrorView(), errors);
        }
    }

}
