/*
 * Runtime marker for methods or fields; AsyncProxyBinder checks bean properties for it to inject
 * asynchronous proxies.
 */
package com.garnonia.pafa.ac.async;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface AsyncProxy {

}
