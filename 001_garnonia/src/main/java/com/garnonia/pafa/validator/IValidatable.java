package com.garnonia.pafa.validator;

/**
 * 提共spring FW校验器调用支持
 * IValidatable实现类或者有 Valid 注解，表明该参数执行提交校验
 *
 */
public interface IValidatable {
	
}
