/*
 * Marks a field or accessor whose property value is read through its getter into a method's
 * result; BindConfig rejects it on properties without a getter.
 */
package com.garnonia.pafa.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释标记运行期绑定方法变量的类属性内容到方法返回值中
 * 
 *
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Result {
	String value() default "";
}
