/*
 * Accepts Date and Calendar values directly and parses any other value's toString with a strict
 * SimpleDateFormat built from the stored pattern. min and max are parsed with the same pattern on
 * every call.
 */
package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.ValidateContext;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 值必须是日期（Date、Calendar或符合pattern的字符串，pattern为空时是yyyy-MM-dd），
 * 不早于min、不晚于max（按pattern书写，空表示不限）
 */
public class DateValidator extends BaseValidator {

	private String pattern;
	private String min;
	private String max;

	public DateValidator(String pattern, String min, String max) {
		this.pattern = pattern.length() > 0 ? pattern : "yyyy-MM-dd";
		this.min = min;
		this.max = max;
	}

	public RuleType getRuleType() {
		return RuleType.Date;
	}

	public boolean validate(Object value, ValidateContext context) {
		if (isEmpty(value))
			return true;
		// A Calendar is converted with getTime; any other type, a Long for example, goes through
		// parse of its text.
		Date date = value instanceof Date ? (Date) value
				: value instanceof Calendar ? ((Calendar) value).getTime() : parse(value.toString());
		if (date == null)
			return false;
		// Bounds are inclusive: a date equal to min or max passes.
		return (min.length() == 0 || !date.before(parse(min))) && (max.length() == 0 || !date.after(parse(max)));
	}

	// strict: the whole text must match the pattern, else null
	private Date parse(String text) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient, so an out-of-range day is rejected instead of rolling over into the next
		// month.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(text, pos);
		// Trailing text leaves the index short of the text length, so a partial match counts as
		// failure, and a failed parse yields null as well.
		return pos.getIndex() == text.length() ? date : null;
	}

	public String getPattern() {
		return pattern;
	}

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}
}
