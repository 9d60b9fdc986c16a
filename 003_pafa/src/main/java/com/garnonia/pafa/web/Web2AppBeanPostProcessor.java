/*
 * Bean post-processor that, after each bean in its context is initialised, injects action clients
 * and biz service proxies into it and returns the same instance unwrapped. Both binders get the
 * common context and the default pafaAC client bean from the WebPafaAcClientResolver singleton.
 * Action clients are bound before service proxies. Nothing is done before initialisation.
 */
package com.garnonia.pafa.web;

import com.garnonia.pafa.appclient.WebPafaAcClientResolver;
import com.garnonia.pafa.appclient.annotation.ActionClientBinder;
import com.garnonia.pafa.appclient.annotation.BizServicesProxyBinder;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;

/**
 * 绑定Rest/Ctrl层的生产者依赖, 及调用biz层的服务
 */
public class Web2AppBeanPostProcessor implements BeanPostProcessor, Ordered {

    @Override
    public Object postProcessAfterInitialization(Object bean,
            String beanName) throws BeansException {
        
        this._postProcessAfterInitialization(bean, beanName);
        
        return bean;
    }
    
    /**
     * Fresh binder objects are created for every bean, so no binder instance is reused between
     * beans. Any failure in binding propagates out of postProcessAfterInitialization.
     */
    private final void _postProcessAfterInitialization(Object bean,
            String beanName){

        //行为客户端绑定
        ActionClientBinder binder = new ActionClientBinder(bean, WebPafaAcClientResolver.getInstance().getCommonContexton());
        binder.setDefalutPafaAc(WebPafaAcClientResolver.getInstance().getDefaultPafaAcClientBean());
        binder.bindActionClients();

        //biz 服务代理绑定
        BizServicesProxyBinder  bindServices = new BizServicesProxyBinder(bean,WebPafaAcClientResolver.getInstance().getCommonContexton());
        bindServices.setDefalutPafaAc(WebPafaAcClientResolver.getInstance().getDefaultPafaAcClientBean());
        bindServices.bind();
        
    }

    
    @Override
    public Object postProcessBeforeInitialization(Object bean,
            String beanName) throws BeansException {
        return bean;
    }

    @Override
    public int getOrder() {
        // Integer.MIN_VALUE is the highest precedence, so Spring runs this ahead of the other
        // Ordered post-processors.
        return Integer.MIN_VALUE;
    }

}
