/*
 * Mock ApplicationController that answers each service request from a separate Spring context
 * built from test data files. Setting the config locations builds that context, so the setter must
 * run before handleRequest is called. Each request looks up the bean named by its service id and
 * wraps that bean, as a Map, in a ServiceResponse model.
 */
package com.garnonia.mock.biz.ac.impl;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class PafaACMockImpl implements ApplicationController {

    private ClassPathXmlApplicationContext ctx;

    private List testDataConfigLocations;

    private String[] configFileNames;

    public List getTestDataConfigLocations() {
        return testDataConfigLocations;
    }

    public void setTestDataConfigLocations(List testDataConfigLocations) {
        this.testDataConfigLocations = testDataConfigLocations;
        // Copies the list into an array because the context constructor takes a String array; any
        // non-String element fails the cast here.
        this.configFileNames = new String[testDataConfigLocations.size()];
        for (int i = 0; i < configFileNames.length; i++) {
            this.configFileNames[i] = (String) testDataConfigLocations.get(i);
        }

        // Each call builds a new context and replaces the previous reference.
        ctx = new ClassPathXmlApplicationContext(this.configFileNames);
    }

    // The requested service id names a bean in the test data context that holds the response model.
    @Override
    public ServiceResponse handleRequest(ServiceRequest request) throws ApplicationControllerException, RemoteException {
        String serviceName = request.getRequestedServiceID();
        // Whitespace-only ids are rejected too, since "  " trims to "".
        if (serviceName == null || serviceName.trim().equals("")) {
            throw new ApplicationControllerException("ServiceName is null!");
        }

        // Spring's getBean throws when no bean has this name, so an unknown id fails here.
        Object data = ctx.getBean(serviceName);
        Map model;
        if (data == null) {
            model = new HashMap();
        } else {
            // A bean of any other type makes this cast throw ClassCastException.
            model = (Map) data;
        }

        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setModel(model);
        return serviceResponse;
    }
}
