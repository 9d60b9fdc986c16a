/*
 * Calls an ESB service synchronously and returns its reply as the result map. The parameters are
 * copied into a Msg with handler id ServiceStrongAdapter, addressed to serviceURL. The Msg is sent
 * through the shared ESBSendFacade, and the returned Otc is used as the result. The service URL
 * also serves as the service name and is required at setup, where the protocol type defaults to
 * "map".
 */
package com.garnonia.pafa.appclient;

import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;
import com.garnonia.pafa.appclient.esb.ESBSendFacade;
import com.garnonia.pafa.appclient.esb.ESBSendFacadeImpl;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.util.Map;

/**
 * 调用ESB接口的基础Bean
 */
public class DefaultEsbClient extends BaseServiceClient {

    @Override
    protected Map<?, ?> doInvoke(final Map<?, ?> params)  {
        try {
            Msg msg = new Msg();
            msg.setHandlerId("ServiceStrongAdapter");
            msg.setServiceURL(getServiceURL());
            msg.putAll(params);
            ESBSendFacade esbFacade = ESBSendFacadeImpl.getInstance();
            Otc otc = esbFacade.synchroSend(msg);
            return otc;
        } catch (Throwable e) {
            // Runtime exceptions are rethrown as they are. Any other throwable is replaced by its
            // cause when it has no message, then wrapped in PafaRuntimeException.
            Throwable ex = e;
            if(ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            if(ex.getMessage() == null && ex.getCause() != null) {
                ex = ex.getCause();
            }
            throw new PafaRuntimeException(ex.getMessage(), ex);
        }
    }

    private String serviceURL;

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    protected String getServiceName() {
        return serviceURL;
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        if(getProtocolType() == null) {
            setProtocolType("map");
        }
        if(getServiceURL() == null) {
            throw new AppClientException("Not setter serviceURL");
        }
    }

}
