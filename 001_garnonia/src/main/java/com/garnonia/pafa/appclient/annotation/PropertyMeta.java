/*
 * Holds one bean property's descriptor together with the client annotations found for it. Each
 * binder reads only the annotation getter of its own kind and acts only when that getter is
 * non-null. The class can hold several annotations at once.
 */
package com.garnonia.pafa.appclient.annotation;

import java.beans.PropertyDescriptor;

public class PropertyMeta {
	private ActionClient actionClient;
	private EJBClient EJBClient;
	private EsbClient EsbClient;
	private BizServicesProxy bizServicesProxy;

	/**
	 * Supplies the setter the binders invoke and, for some of them, the type they check or proxy.
	 */
	private PropertyDescriptor descriptor;


	public ActionClient getActionClient() {
		return actionClient;
	}
	public void setActionClient(ActionClient actionClient) {
		this.actionClient = actionClient;
	}
	public EJBClient getEJBClient() {
		return EJBClient;
	}
	public void setEJBClient(EJBClient client) {
		EJBClient = client;
	}
	public EsbClient getEsbClient() {
		return EsbClient;
	}
	public void setEsbClient(EsbClient esbClient) {
		EsbClient = esbClient;
	}
	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}
	public void setDescriptor(PropertyDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	public BizServicesProxy getBizServicesProxy() {
		return bizServicesProxy;
	}
	public void setBizServicesProxy(BizServicesProxy bizServicesProxy) {
		this.bizServicesProxy = bizServicesProxy;
	}
}
