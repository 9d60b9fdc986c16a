/*
 * Implements the default validator. It accepts non-JDK classes that carry @Valid or implement
 * IValidatable, and routes every validate overload to the three-argument form. That form hands the
 * object, an Errors sink, the shared ConfigLoader and optional path validators to a new
 * ValidatorExecutor. The exception-throwing overloads go through validateException, which collects
 * errors into a fresh binding result and throws when any were recorded.
 */
package com.garnonia.pafa.validator;

import com.garnonia.pafa.validator.annotation.ConfigLoader;
import com.garnonia.pafa.validator.annotation.Valid;

import java.util.Map;

import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

/**
 * 参数校验框架入口
 *
 */
class DefaultValidateSupport extends ValidateSupport {

	/**
	 * One loader per instance; getPathValidators and every executor read from it, so replacing it
	 * through the setter affects all later validations.
	 */
	private ConfigLoader configLoader=new ConfigLoader();

	/**
	 * 获取配置加载器
	 * 
	 * @return
	 */
	public ConfigLoader getConfigLoader() {
		return configLoader;
	}

	/**
	 * 设置配置加载器
	 * 
	 * @param configLoader
	 */
	public void setConfigLoader(ConfigLoader configLoader) {
		this.configLoader = configLoader;
	}


	/**
	 * 当前校验器是否支持对象
	 * 返回true，spring mvc在解析参数后，检测可校验参数可以扫描并调用当前方法
	 * @param
	 */
	public boolean supports(Class<?> clazz) {
		// The "java" prefix also matches javax packages, so java.lang.String and any javax type
		// are rejected before the annotation check is reached.
		if((!clazz.getName().startsWith("java"))&&(!clazz.isPrimitive())){
			Valid va = clazz.getAnnotation(Valid.class);
			if(va==null){
				if(IValidatable.class.isAssignableFrom(clazz))
					return true;
				return false;
			}else
				return true;
		}
		return false;
	}

	/**
	 * 委托给带路径校验器的校验方法，不传入路径校验器
	 * 
	 */
	public void validate(Object target, Errors errors) {

		validate(target,errors,null);
	}
	/**
	 * 应用配置加载器获取路径的校验器
	 * 
	 */
	public Map<String,NestedPathValidators> getPathValidators(Class<?> beanClazz) {
		
		return this.configLoader.getNestedPathValidators(beanClazz);
	}

	/**
	 * 校验，采用传入参数
	 * @throws ValidateFailException 
	 * @see com.garnonia.pafa.validator.ValidateSupport#validate(java.lang.Object, java.util.Map)
	 */
	public void validate(Object validateObject,
			Map<String, NestedPathValidators> pathValidators) {
		this.validateException(validateObject, pathValidators);
	}

	/**
	 * 校验并抛异常
	 * @param validateObject
	 * @param pathValidators
	 */
	public void validateException(Object validateObject,
			Map<String, NestedPathValidators> pathValidators) {

		// The binding result is named after the class's full name; a null object fails here with
		// NullPointerException from getClass.
		Errors errors=new BeanPropertyBindingResult(validateObject, validateObject.getClass().getName());
		this.validate(validateObject, errors, pathValidators);

		if(errors.getErrorCount()>0)
		{
			throw new ValidateFailException(validateObject.getClass(), errors);
		}
	}


	public void validate(
			Object validateObject,
			Errors errors,
			Map<String, NestedPathValidators> pathValidators) {

		
		ValidatorExecutor executor=new ValidatorExecutor(validateObject,errors,this.configLoader,pathValidators);
		executor.validate();
	}

	/**
	 * @see com.garnonia.pafa.validator.ValidateSupport#validate(java.lang.Object)
	 */
	public void validate(Object validateObject)throws ValidateFailException {
		
		this.validateException(validateObject, null);
	}

}
