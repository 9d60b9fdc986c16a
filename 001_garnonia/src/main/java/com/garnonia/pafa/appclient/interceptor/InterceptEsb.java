/*
 * Class annotation giving the target services URL for an ESB interceptor; it overrides any value
 * set through the setter.
 */
package com.garnonia.pafa.appclient.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InterceptEsb {
	
	String value();
	
    

}
