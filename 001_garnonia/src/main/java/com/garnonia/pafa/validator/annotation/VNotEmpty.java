package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该校验器表示尽判断字符串不为空判断
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VNotEmpty  {

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "" ;

}
