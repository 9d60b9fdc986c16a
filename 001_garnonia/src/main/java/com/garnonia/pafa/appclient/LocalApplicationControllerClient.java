/*
 * Serves controller requests in the same process by handing each one to the dispatcher from
 * AppDispatcherFactory. It reports itself as not a Pafa3 service, so DefaultActionClient adds no
 * session data to its requests.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.ac.AppDispatcherFactory;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;

import org.springframework.beans.factory.BeanNameAware;

/**
 * ApplicationController本地模式的客户端实现类
 * 主要应用于AC和AC Client放在同一个进程内，请求直接交给本地的分发器处理
 */
public class LocalApplicationControllerClient implements ApplicationControllerClient, BeanNameAware {

    /**
     * Given by Spring through setBeanName and returned as the controller name, which appears in
     * DefaultActionClient's log labels.
     */
    private String beanName;

    @Override
    public ServiceResponse handleRequest(final ServiceRequest request) throws ApplicationControllerException,
            RemoteException {
        return AppDispatcherFactory.getInstance().handleRequest(request);
    }

    @Override
    public String getAcName() {
        return beanName;
    }

    @Override
    public boolean isPafa3Service() {
        return false;
    }

    @Override
    public void setBeanName(final String name) {
        this.beanName = name;
    }
}
