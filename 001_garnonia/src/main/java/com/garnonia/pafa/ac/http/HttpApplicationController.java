/*
 * Handles a ServiceRequest by passing it unchanged to the shared dispatcher from
 * AppDispatcherFactory and returning its ServiceResponse, with dispatcher exceptions propagating
 * to the caller.
 */
package com.garnonia.pafa.ac.http;

import com.garnonia.pafa.ac.AppDispatcherFactory;
import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;

/**
 * Application controller that delegates requests to the application dispatcher.
 */
public class HttpApplicationController implements ApplicationController {
   
    @Override
    public ServiceResponse handleRequest(ServiceRequest request) throws ApplicationControllerException, RemoteException{
    	return AppDispatcherFactory.getInstance().handleRequest(request);
    }

}
