/*
 * Fails null and values whose toString is empty; whitespace-only strings pass.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

/**
 * 值不能为null或空字符串
 */
public class NotEmptyValidator extends BaseValidator {

	public RuleType getRuleType() {
		return RuleType.NotEmpty;
	}

	public boolean validate(Object value, ValidateContext context) {
		return !isEmpty(value);
	}
}
