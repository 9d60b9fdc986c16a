package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java enum validation item
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VEnum {

	/**
	 * When the value of the enum is an interval
	 * it is defined as a
	 * String array
	 * of
	 * 
	 * @return
	 */
	String[] value();

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "" ;

}
