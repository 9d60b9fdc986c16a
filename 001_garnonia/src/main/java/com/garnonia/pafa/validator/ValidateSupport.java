package com.garnonia.pafa.validator;

import com.garnonia.pafa.validator.annotation.ConfigLoader;

import java.util.Map;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 参数校验框架入口
 *
 */
public abstract class ValidateSupport implements Validator,FactoryBean<ValidateSupport>  {
	

	/**
	 * Shared by get() and getObject(); whichever ran last decides which validator the static
	 * callers see.
	 */
	private static ValidateSupport INSTANCE;


	public abstract void validate(Object validateObject,
			Errors errors,
			Map<String, NestedPathValidators> pathValidators);



	/**
	 * 校验并处理校验结果
	 * @param validateObject
	 * @param pathValidators
	 * @throws ValidateFailException
	 */
	public abstract void validate(Object validateObject,
			Map<String, NestedPathValidators> pathValidators) throws ValidateFailException;

	/**
	 * 校验器
	 * 校验结果由本校验器管理和转换
	 */
	public abstract void validate(Object validateObject)throws ValidateFailException;
					
	/**
	 * 获取乘持变量值路径的校验器
	 * 乘持对象及其关联对象的校验器
	 * 应用与参数校验
	 * @param beanClazz
	 * @return
	 */
	public  abstract Map<String,NestedPathValidators> getPathValidators(Class<?> beanClazz);

	/**
	 * 获取和返回配置加载器
	 * 返回配置加载器，该加载器内含缓存，可以考虑复用到同一项目中
	 * @return
	 */
	public abstract ConfigLoader getConfigLoader();




	
	/**
	 * It is available after Spring framework loaded after successful configuration,unless loaded by self.
	 * 
	 * @return
	 */
	public static ValidateSupport get(){
		// The lazy creation is unsynchronized, so two threads may each build a
		// DefaultValidateSupport; one of them wins the field.
		if (INSTANCE==null){
			// auto load 
			INSTANCE=new DefaultValidateSupport();
		}

		return  INSTANCE;
	}

	public ValidateSupport getObject() throws Exception {
		// Spring calls getObject when the bean is obtained, which replaces any instance that get()
		// created earlier, so callers that ran before the context loaded may hold a different
		// object.
		INSTANCE=this;
		return this;
	}

	public Class<?> getObjectType() {
		return ValidateSupport.class;
	}

	public boolean isSingleton(){
		return true;
	}

}
