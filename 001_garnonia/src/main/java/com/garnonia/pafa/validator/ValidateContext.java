package com.garnonia.pafa.validator;

import org.springframework.validation.Errors;

/**
 * 校验上下文
 * Validate execute context
 */
public interface ValidateContext {

	/**
	 * 获取入口被校验的对象
	 * 
	 * @return
	 */
	Object getTargetRoot();

	/**
	 * 获取当前被校验对象
	 * 
	 * @return
	 */
	Object getTarget();

	/**
	 * copy from {@link BeanWrapper#getNestedPath()}
	 * This nested path implies a {@link PropertyAccessor#getPropertyValue(String) property value}
	 * or {@link PropertyAccessor#getPropertyValues() property values}
	 * that are being accessed gradually.
	 * @return
	 * the configured nested path
	 */
	String getTargetNestedPath();

	/**
	 * 获取错误信息
	 * 
	 * @return
	 */
	Errors getErrors();
}
