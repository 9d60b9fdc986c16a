/*
 * Compares the value's toString with the option strings through List.contains, so matching is
 * exact and case-sensitive; empty values pass.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

import java.util.List;

/**
 * 值（的字符串形式）必须是选项之一
 */
public class EnumsValidator extends BaseValidator {

	private List<String> options;

	public EnumsValidator(List<String> options) {
		this.options = options;
	}

	public RuleType getRuleType() {
		return RuleType.Enum;
	}

	public boolean validate(Object value, ValidateContext context) {
		return isEmpty(value) || options.contains(value.toString());
	}

	public List<String> getOptions() {
		return options;
	}
}
