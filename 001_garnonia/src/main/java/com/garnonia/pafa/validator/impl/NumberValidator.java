/*
 * Parses the value's trimmed toString as a BigDecimal, compares it as a double with the optional
 * bounds, then checks the decimal places.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

import java.math.BigDecimal;

/**
 * 值必须是数字（Number或数字字符串），在[min,max]内（null表示不限），
 * precision不小于0时小数位数不超过precision
 */
public class NumberValidator extends BaseValidator {

	private Double min;
	private Double max;
	private int precision = -1;

	public RuleType getRuleType() {
		return RuleType.Number;
	}

	public boolean validate(Object value, ValidateContext context) {
		if (isEmpty(value))
			return true;
		BigDecimal num;
		try {
			// Parsing the text treats Number and string input alike; "1e3" parses as 1000, and any
			// text that does not parse fails the rule.
			num = new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		if (min != null && num.doubleValue() < min)
			return false;
		if (max != null && num.doubleValue() > max)
			return false;
		// Trailing zeros are stripped first, so 1.50 has scale 1 and passes precision 1, and 1000
		// strips to scale -3.
		return precision < 0 || num.stripTrailingZeros().scale() <= precision;
	}

	public Double getMin() {
		return min;
	}

	public void setMin(Double min) {
		this.min = min;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(Double max) {
		this.max = max;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
