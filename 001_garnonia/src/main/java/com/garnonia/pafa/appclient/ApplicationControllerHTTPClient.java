/*
 * Supplies the remote ApplicationController to the base client over Spring HTTP invoker. Once
 * Spring has set the properties, afterPropertiesSet builds an HttpInvokerProxyFactoryBean from the
 * service URL and request executor and keeps the proxy it returns. getProxy only reads that field,
 * so it returns null until afterPropertiesSet has run.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.biz.ac.ApplicationController;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

/**
 * <p>
 * LWC ApplicationController RPC Client 胶水层
 * 
 * 
 */
public class ApplicationControllerHTTPClient extends
		BaseApplicationControllerClient implements InitializingBean {

	/**
	 * HTTP调用URL
	 */
	private String serviceUrl;

	/**
	 * httpInvoker 远程代理
	 */
	private ApplicationController proxy;

	/**
	 * {@link HttpInvokerRequestExecutor}
	 */
	private HttpInvokerRequestExecutor httpInvokerRequestExecutor;

	/**
	 * Constructor
	 */
	public ApplicationControllerHTTPClient() {
		super();
	}

	public ApplicationController getProxy() {
		return this.proxy;
	}

	public void afterPropertiesSet() throws Exception {
		HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();

		proxyFactory
				.setHttpInvokerRequestExecutor(this.httpInvokerRequestExecutor);
		proxyFactory.setServiceInterface(ApplicationController.class);
		proxyFactory.setServiceUrl(this.serviceUrl);

		// Initialising the factory checks its settings, so a missing serviceUrl fails here at
		// start-up rather than on the first remote call.
		proxyFactory.afterPropertiesSet();

		this.proxy = (ApplicationController) proxyFactory.getObject();
	}

	public String getServiceUrl() {
		return this.serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public HttpInvokerRequestExecutor getHttpInvokerRequestExecutor() {
		return this.httpInvokerRequestExecutor;
	}

	public void setHttpInvokerRequestExecutor(
			HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
		this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
	}

}
