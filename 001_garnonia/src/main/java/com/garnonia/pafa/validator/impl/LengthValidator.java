/*
 * Measures the value's toString in chars or in UTF-8 bytes and checks the result against inclusive
 * bounds; empty values pass.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

import java.nio.charset.Charset;

/**
 * 字符串长度在[min,max]内，-1表示不限；byteUnit为true时按UTF-8字节数计算
 */
public class LengthValidator extends BaseValidator {

	private int min;
	private int max;
	private boolean byteUnit;

	public LengthValidator(int min, int max, boolean byteUnit) {
		this.min = min;
		this.max = max;
		this.byteUnit = byteUnit;
	}

	public RuleType getRuleType() {
		return RuleType.Length;
	}

	public boolean validate(Object value, ValidateContext context) {
		if (isEmpty(value))
			return true;
		String s = value.toString();
		// In byte mode a Chinese character counts as 3, so "中文" has a length of 2 but 6 bytes.
		int len = byteUnit ? s.getBytes(Charset.forName("UTF-8")).length : s.length();
		// Any negative bound, not only -1, turns that side off.
		return (min < 0 || len >= min) && (max < 0 || len <= max);
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public boolean isByteUnit() {
		return byteUnit;
	}
}
