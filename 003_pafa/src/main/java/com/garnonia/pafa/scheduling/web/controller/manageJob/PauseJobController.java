/*
 * Pauses the job identified by the jobName and jobGroup request parameters by sending a map tagged
 * ACTION_TYPE_PAUSEJOBNOW to the job service. It then renders the show view with the returned
 * model plus a pause notice. The service is the injected JobDBAction when one is present;
 * otherwise it is the "pafaAC" ApplicationController, reached through ACDispatcher under service
 * ID "jobAction". A failure on either path, or while building the model, renders the error view
 * with the exception message under "error".
 */
package com.garnonia.pafa.scheduling.web.controller.manageJob;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher;
import com.garnonia.pafa.scheduling.biz.action.JobDBAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class PauseJobController extends AbstractController {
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

    /**
     * Optional; when null, the request is dispatched through ACDispatcher instead.
     */
    private JobDBAction jobDBAction = null;

    public JobDBAction getJobDBAction() {
        return jobDBAction;
    }

    public void setJobDBAction(JobDBAction jobDBAction) {
        this.jobDBAction = jobDBAction;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request,
                                                 HttpServletResponse response) throws PafaWebException {
        try {
            String txnId = PafaCoreContexton.getInstance().getIDGenerator().getID();
            ServiceRequest serviceRequest = new ServiceRequest();
            serviceRequest.getSessionDTO().setTxnId(txnId);
            Map jobInfo = new HashMap();
            // Missing parameters are stored as null values and passed on unchecked.
            jobInfo.put("jobName",request.getParameter("jobName"));
            jobInfo.put("jobGroup",request.getParameter("jobGroup"));
            jobInfo.put("ACTION_TYPE", "ACTION_TYPE_PAUSEJOBNOW");

            serviceRequest.setCurrentRequestObject(jobInfo);
            serviceRequest.setRequestedServiceID("jobAction");
            ServiceResponse serviceResponse = null;
            if(jobDBAction!=null){
                serviceResponse = jobDBAction.perform(serviceRequest);
            }else{
                serviceResponse = ACDispatcher.dispatchService(serviceRequest,
                                                         "pafaAC");
            }
            Map model= serviceResponse.getModel();
            // The notice is written into the model map that the service returned, and that map is
            // then handed to the view. For jobName "nightly" the message is "jobnightly" followed
            // by the paused suffix, with no separator; a missing jobName yields "jobnull".
            model.put("message","job"+request.getParameter("jobName")+"被暂停！");
            return new ModelAndView(this.getShowView(), model);
        } catch (Exception e) {
            Map errors = new HashMap();
            errors.put("error", e.getMessage());
            return new ModelAndView(this.getErrorView(), errors);
        }
    }
}
