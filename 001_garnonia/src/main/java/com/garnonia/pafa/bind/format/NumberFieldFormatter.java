/*
 * Formats and parses a number property according to its NumberFormat annotation. The Spring
 * formatter is chosen once at construction, each call uses the current thread's locale, and parse
 * failures become a BindException naming the property.
 */
package com.garnonia.pafa.bind.format;

import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.BindField;

import java.text.ParseException;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.annotation.NumberFormat;
import org.springframework.format.annotation.NumberFormat.Style;
import org.springframework.format.number.AbstractNumberFormatter;
import org.springframework.format.number.CurrencyFormatter;
import org.springframework.format.number.NumberFormatter;
import org.springframework.format.number.PercentFormatter;

/**
 * 按NumberFormat注解（pattern优先，否则按style）转换数字属性
 */
public class NumberFieldFormatter implements FieldFormatter {

	private BindField field;
	private AbstractNumberFormatter formatter;

	public NumberFieldFormatter(BindField field, NumberFormat annotation) {
		this.field = field;
		// A non-empty pattern wins over any style: pattern #,##0.00 with style CURRENCY still uses
		// a plain NumberFormatter. Styles other than CURRENCY and PERCENT, including the default,
		// fall back to a plain NumberFormatter.
		if (annotation.pattern().length() > 0)
			formatter = new NumberFormatter(annotation.pattern());
		else if (annotation.style() == Style.CURRENCY)
			formatter = new CurrencyFormatter();
		else if (annotation.style() == Style.PERCENT)
			formatter = new PercentFormatter();
		else
			formatter = new NumberFormatter();
	}

	public String print(Object obj) {
		// A value of another type than Number fails with ClassCastException.
		return formatter.print((Number) obj, LocaleContextHolder.getLocale());
	}

	// Returns a Number; the binder converts it to the property's number type.
	public Object parse(String data) {
		try {
			return formatter.parse(data, LocaleContextHolder.getLocale());
		} catch (ParseException e) {
			throw new BindException("Property[" + field.getName() + "] parse number[" + data + "] error:" + e.getMessage(), e);
		}
	}
}
