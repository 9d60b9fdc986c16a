package com.garnonia.pafa.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释标记运行期绑定到方法变量的类属性
 * 
 *
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Param {

	/**
	 * <p>传到方法变量的参数名
	 */
	String value() default "";
}
