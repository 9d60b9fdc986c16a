package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Empty value validation
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VEmpty  {

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "" ;

}
