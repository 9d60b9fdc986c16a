package com.garnonia.pafa.appclient.ejb;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.appclient.IServiceClient;
import com.garnonia.pafa.appclient.annotation.EJBClient;
import com.garnonia.pafa.appclient.annotation.EsbClient;

/**
 * An application's bean (ejb/remote-clients-context.xml) that reaches the controller as EJB
 * (EJBApplicationController of ejb-jar.xml) and the action transfer on the bus.
 */
public class RemoteDesk {

	/**
	 * A public field with no setter; the clients' context sets it from the annotation, and the
	 * test reads it directly.
	 */
	@EJBClient(jndiName = "EJBApplicationController", jndiTemplate = "jndiTemplate")
	public ApplicationController controller;

	/**
	 * Reaches the same action, transfer, by its bus URL instead of through the controller.
	 */
	@EsbClient(serviceURL = "transfer")
	public IServiceClient transfer;
}
