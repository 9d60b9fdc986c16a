/*
 * Runtime-retained marker for methods or parameters, carrying one boolean that defaults to false.
 * It only has an effect through code that reads it by reflection.
 */
package com.garnonia.pafa.web.session;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Uid {
	boolean value() default false;
}
