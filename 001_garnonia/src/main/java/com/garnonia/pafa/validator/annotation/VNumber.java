package com.garnonia.pafa.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java numeric validation item
 *
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VNumber {

	/**
	 * 是否存在区间 / 最小值
	 * 
	 * @return
	 */
	double min()  default 4.9E-324; // the smallest positive double value

	/**
	 * 是否存在区间 / 最大值

	 * 
	 * @return
	 */
	double max()  default 1.7976931348623157E308D; // the largest double value
	
	
	/**
	 * 确认是否需要精确到小数点‘n’位
	 * 
	 * @return
	 */
	int precision() default -1;

	/**
	 * The message when validator not pass。
	 * 
	 * @see javax.validation.Constraint#message()
	 */
	String message() default "" ;

}
