package com.garnonia.pafa.validator.annotation;

import com.garnonia.pafa.validator.impl.CustomValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A custom validator
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface VCustom  {

	/**
	 * The class of Custom Validate
	 * 
	 * @return
	 */
	Class<? extends CustomValidator> value();

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "" ;

}
