/*
 * Stateless session bean that exposes the dispatcher remotely by forwarding each handleRequest
 * call to the shared AppDispatcherFactory instance. Creating the bean touches AppContext so the
 * application context exists before the first request, and removing it closes that context.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.biz.AppContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import org.springframework.ejb.support.AbstractStatelessSessionBean;

/**
 * EJB远程服务
 */

public class EJBApplicationController extends AbstractStatelessSessionBean implements ApplicationController {

    private static final long serialVersionUID = 1L;


    public ServiceResponse handleRequest(ServiceRequest request) throws ApplicationControllerException,
            RemoteException {
        return AppDispatcherFactory.getInstance().handleRequest(request);
    }

    public void ejbCreate() throws CreateException {
        onEjbCreate();
    }

    /**
     * Called only for its side effect; the returned context is discarded.
     */
    protected void onEjbCreate() throws CreateException {
        AppContext.getApplicationContext();
    }

    public void ejbRemove() {
        AppContext.close();
    }

}
