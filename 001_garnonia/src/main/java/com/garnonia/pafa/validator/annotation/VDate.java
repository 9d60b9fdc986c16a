package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Date type validation
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VDate {

	/**
	 * There are intervals or not / minimum value
	 * 
	 * @return
	 */
	String min() default "";

	/**
	 * There are intervals or not / maximum value
	 * 
	 * @return
	 */
	String max() default "";


	/**
	 * Date format pattern
	 * 
	 * @return
	 */
	String pattern() default "";

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "";

}
