/*
 * Builds a custom validator from a VCustom annotation by instantiating its declared class through
 * Spring BeanUtils, checking its rule type, and copying the annotation's message.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.IValidator;
import com.garnonia.pafa.validator.ValidateException;
import com.garnonia.pafa.validator.annotation.VCustom;

import org.springframework.beans.BeanUtils;

/**
 * 自定义参数校验工厂类
 *
 * 实现功能描述：
 * 自定义参数校验工厂类
 */
public class CustomValidatorFactory {
	public static CustomValidator getByAnnotation(VCustom annotation) {
		
		CustomValidator vcustom = (CustomValidator) BeanUtils.instantiate(annotation.value());
		if(vcustom.getRuleType().getTypeCode()!=IValidator.RuleType.Custom.getTypeCode()){
			throw new ValidateException("Validator["+ vcustom.getClass().getName()+"] rule  type error.");
		}
		
		// An empty message keeps whatever the validator already holds, which falls back to "unknow
		// error" when none was set.
		if(annotation.message().length()>0){
			vcustom.setMessage(annotation.message());
		}
		
		return vcustom;
	}
}
