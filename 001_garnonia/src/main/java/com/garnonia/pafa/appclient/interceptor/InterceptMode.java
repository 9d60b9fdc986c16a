/*
 * Class annotation giving an interceptor's mode; the value may hold placeholders that the Spring
 * bean factory resolves.
 */
package com.garnonia.pafa.appclient.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InterceptMode {
	
	String value();
    

}
