/*
 * Class annotation read at initialization. It sets the action name and client name under which an
 * action interceptor is registered.
 */
package com.garnonia.pafa.appclient.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InterceptAction {
	
	public String actionName();
	
	public String pafaAcClient();

}
