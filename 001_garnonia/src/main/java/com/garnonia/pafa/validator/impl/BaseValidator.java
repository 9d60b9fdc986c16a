/*
 * Holds the message and the emptiness test shared by the built-in rules; subclasses supply
 * getRuleType and validate.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.IValidator;

/**
 * 内置校验规则的基类；除空/非空规则外，空值（null或空字符串）不做校验
 */
public abstract class BaseValidator implements IValidator {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Empty means null or a toString of length zero, so a blank " " is not empty.
	 */
	protected static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}
}
