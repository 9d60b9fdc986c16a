/*
 * Requires the whole toString to match through String.matches, which compiles the regex on each
 * call; empty values pass before any matching.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

/**
 * 值（的字符串形式）必须整体匹配正则
 */
public class RegexValidator extends BaseValidator {

	private String regex;

	public RegexValidator(String regex) {
		this.regex = regex;
	}

	public RuleType getRuleType() {
		return RuleType.Regex;
	}

	public boolean validate(Object value, ValidateContext context) {
		return isEmpty(value) || value.toString().matches(regex);
	}

	public String getRegex() {
		return regex;
	}
}
