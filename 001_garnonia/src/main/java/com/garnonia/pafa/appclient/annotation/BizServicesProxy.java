/*
 * Runtime annotation on fields or methods that asks BizServicesProxyBinder for a service facade
 * proxy. Empty strings fall back to the property name or to the default controller.
 */
package com.garnonia.pafa.appclient.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BizServicesProxy {

	public String  servicesName() default "";
	public String pafaAcClient() default "";


	public boolean disableLog() default false;
}
