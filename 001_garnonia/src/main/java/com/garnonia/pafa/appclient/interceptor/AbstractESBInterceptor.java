/*
 * Base for interceptors of an ESB service, registered under a target URL that an InterceptEsb
 * annotation overrides at initialization. The method name is always empty, so the lookup of
 * interceptors depends on the URL alone.
 */
package com.garnonia.pafa.appclient.interceptor;

public abstract class AbstractESBInterceptor extends BaseServiceInterceptor
		implements ESBInterceptor {

	private String targertServicesURL;

	public String getTargertServicesURL() {
		return targertServicesURL;
	}

	public void setTargertServicesURL(String targertServicesURL) {
		this.targertServicesURL = targertServicesURL;
	}

	public String getMethodName(ServiceInterceptContext ctx) {
		return "";
	}

	public String getServiceName(ServiceInterceptContext ctx) {
		return this.targertServicesURL;
	}

	public void afterPropertiesSet() throws Exception {
		InterceptEsb ia = this.getClass().getAnnotation(InterceptEsb.class);
		if (ia != null) {
			this.setTargertServicesURL(ia.value());
		}
		super.afterPropertiesSet();
	}

}
