package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java regular expression validation item
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VRegex {

	/**
	 * Regular expression format of validation
	 * 
	 * @return
	 */
	String value()  default "";

	/**
	 * Provide some regular ones
	 * 
	 * @return
	 */
	DefinedRegex defined() default DefinedRegex.None ; 
	


	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 * @return
	 */
	String message() default "" ;

}
