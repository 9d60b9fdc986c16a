/*
 * Sends a named action to an application controller client and returns the response model as a
 * map. doInvoke wraps the parameters in a ServiceRequest tagged with actionName. perform logs the
 * call, calls handleRequest, and logs either the timed result or the error. For controllers
 * reporting isPafa3Service it first attaches a session carrying the MDC request id and user id.
 * processResponse folds the response code and message into the model, and afterPropertiesSet
 * requires both the client and the action name before use.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.dto.Control;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.dto.SessionDTO;
import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.utils.MDCData;
import com.garnonia.pafa.utils.MDCUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class DefaultActionClient extends BaseServiceClient {
    private String actionName;

    private ApplicationControllerClient pafaAcClient;

    public DefaultActionClient() {}

    @Override
    protected String getServiceName() {
        return actionName;
    }

    @Override
    protected Map<?, ?> doInvoke(final Map<?, ?> params) {
        ServiceRequest sr = new ServiceRequest(params);
        // The action name becomes the requested service id, which the controller receives along
        // with the caller's parameters.
        sr.setRequestedServiceID(actionName);
        ServiceResponse resp = perform(pafaAcClient, sr, log, actionName);
        // A null response gives a null map instead of an exception.
        return resp == null ? null : resp.getModel();
    }

    private static ServiceResponse perform(final ApplicationControllerClient ac, final ServiceRequest sr, final Log log, final String actionName) {
        // The log label joins controller and action names; controller "ac1" with action "query"
        // gives "ac1.query".
        String _name = ac.getAcName() + "." + actionName;
        long t1 = System.currentTimeMillis();
        long t2 = t1;
        Object temp = sr.getParameter("pafaDisableLog");
        // Logging stays on unless the request carries pafaDisableLog whose string form is "true"
        // in any case. Values such as "yes" or "1" leave it on, because Boolean string parsing
        // accepts only "true".
        boolean enableLog = (temp == null || !(new Boolean(temp.toString())));
        if (log.isInfoEnabled() && enableLog) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invoke Action[").append(_name).append("]");
            sb.append(",params=" + JsonSerialization.toJson(sr.getParameters()));
            sb.append(".");
            log.info(sb);
        }
        // The local client returns false here, so its requests carry no session or control
        // objects.
        if (ac.isPafa3Service()) {
            SessionDTO s = new SessionDTO();
            MDCData d = MDCUtil.getDatas();
            s.setTxnId(d.getRequestId());
            s.setUserId(d.getUid());
            sr.setSessionDTO(s);
            sr.setControl(new Control());
        }
        ServiceResponse resp = null;
        try {
            resp = ac.handleRequest(sr);
            if (resp != null) {
                processResponse(resp);
            }
            t2 = System.currentTimeMillis();
            if (log.isInfoEnabled() && enableLog) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invoke Action[").append(_name).append("][" + (t2 - t1) + "ms]");
                sb.append(",result=");
                Object m = (resp == null ? null : resp.getModel());
                sb.append((m == null) ? "null" : JsonSerialization.toJson(m));
                sb.append(".");
                log.info(sb);
            }
            return resp;
        } catch(Throwable e) {
            Throwable ex = e;
            // When the thrown error has no message but has a cause, the cause is logged and
            // rethrown instead.
            if(ex.getMessage() == null && ex.getCause() != null) {
                ex =ex.getCause();
            }
            if (log.isErrorEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invoke Action[").append(_name).append("][" + (t2 - t1) + "ms]");
                sb.append(",error=");
                sb.append(ex.getClass().getName() + "," + ex.getMessage());
                sb.append(".");
                log.error(sb);
            }
            // Runtime exceptions pass through unchanged; every other throwable is wrapped in
            // AppClientException.
            if(ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new AppClientException(ex.getMessage(), ex);
        }
    }

    /**
     * Makes the model carry responseCode, and responseMsg when the response has one. With no
     * model, a new map holds just these two keys. With an existing model, keys already present are
     * kept, so a service's own responseCode wins over the envelope's.
     */
    private static void processResponse(final ServiceResponse resp) {
        Map model = resp.getModel();
        if(model == null) {
            model = new HashMap(2);
            model.put("responseCode", resp.getResponseCode());
            if(resp.getResponseMsg() != null) {
                model.put("responseMsg", resp.getResponseMsg());
            }
            resp.setModel(model);
        } else {
            resp.getResponseCode();
            if(!model.containsKey("responseCode")) {
                model.put("responseCode", resp.getResponseCode());
            }
            if(resp.getResponseMsg() != null && !model.containsKey("responseMsg")) {
               model.put("responseMsg", resp.getResponseMsg());
            }
        }
    }
    

    public ApplicationControllerClient getPafaAcClient() {
        return pafaAcClient;
    }

    public void setPafaAcClient(ApplicationControllerClient pafaAcClient) {
        this.pafaAcClient = pafaAcClient;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(final String actionName) {
        this.actionName = actionName;
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // Checked at setup, because perform dereferences the client and sends the action name as
        // the service id.
        if(pafaAcClient == null) {
            throw new IllegalArgumentException("pafaAcClient is null");
        }
        if(actionName == null) {
            throw new AppClientException("actionName is null");
        }
    }

}
