/*
 * Runtime annotation on fields or methods that gives the service URL, which may contain
 * placeholders, for an ESB client built by EsbClientBinder.
 */
package com.garnonia.pafa.appclient.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EsbClient {
	public String  serviceURL();
	public boolean disableLog() default false;
}
