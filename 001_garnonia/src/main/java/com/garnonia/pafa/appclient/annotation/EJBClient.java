/*
 * Runtime annotation on fields or methods that describes a stateless session bean proxy for
 * EJBClientBinder. jndiName and jndiTemplate have no defaults, so each use must give both.
 */
package com.garnonia.pafa.appclient.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EJBClient {
	public String  jndiName();
	public String  jndiTemplate();
	public boolean lookupHomeOnStartup() default false;
	public boolean disableLog() default false;
	public int maxThreadCount() default 0;
	public boolean refreshHomeOnConnectFailure() default false;
	
}
