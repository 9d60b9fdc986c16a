/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.garnonia.pafa.validator;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

/**
 * 校验规则配置错误
 */
public class ValidateException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidateException(String msg) {
		super(msg);
	}
}
