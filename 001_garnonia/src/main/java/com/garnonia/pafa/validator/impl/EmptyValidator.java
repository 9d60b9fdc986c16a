/*
 * Passes only null or values whose toString is empty; it is the inverse of NotEmptyValidator.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

/**
 * 值必须为空（null或空字符串）
 */
public class EmptyValidator extends BaseValidator {

	public RuleType getRuleType() {
		return RuleType.Empty;
	}

	public boolean validate(Object value, ValidateContext context) {
		return isEmpty(value);
	}
}
