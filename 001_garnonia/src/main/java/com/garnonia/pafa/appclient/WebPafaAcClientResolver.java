/*
 * Looks up the default application controller client bean in the common application context,
 * through one static instance. getInstance binds that instance to the context from
 * PafaAppCommonContexton the first time it finds none. getDefaultPafaAcClientBean then fetches the
 * bean named by defaultPafaAcClient. As a Spring FactoryBean it hands out that same static
 * instance.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;

/**
 * web  pafaAcClient 解析器，只负责web环境下的ApplicaitonController负载解析
 */
public class WebPafaAcClientResolver implements
        FactoryBean<WebPafaAcClientResolver> {

    private ApplicationContext commonContext;

    /**
     * The bean name used when no other is configured.
     */
    private String defaultPafaAcClient = "t3PafaAcClient";
    
    private static WebPafaAcClientResolver instance = new WebPafaAcClientResolver();
    
    private static Object _locked = new Object();
    
    public static WebPafaAcClientResolver getInstance(){
        if(instance.getCommonContexton() == null){
            synchronized (_locked){
                  instance.commonContext = PafaAppCommonContexton.getInstance(); 
            }
        }
        return instance;
    }
    
    public ApplicationControllerClient getDefaultPafaAcClientBean() {
        return (ApplicationControllerClient) getCommonContexton().getBean(defaultPafaAcClient);
    }


    public String getDefaultPafaAcClient() {
        return defaultPafaAcClient;
    }

    public void setDefaultPafaAcClient(final String defaultPafaAcClient) {
        // Writes to the static instance rather than this object, so a name set on a Spring-created
        // resolver reaches every getInstance caller.
        instance.defaultPafaAcClient = defaultPafaAcClient;
    }

    public ApplicationContext getCommonContexton() {
        return commonContext;
    }

    @Override
    public WebPafaAcClientResolver getObject() throws Exception {
        return instance;
    }

    @Override
    public Class<?> getObjectType() {
        return WebPafaAcClientResolver.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

}
