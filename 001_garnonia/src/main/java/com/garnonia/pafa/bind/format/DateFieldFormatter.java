/*
 * Formats and parses a date property according to its DateTimeFormat annotation. It uses Spring's
 * DateFormatter and the locale held by LocaleContextHolder for the current thread, and turns parse
 * errors into a BindException naming the property.
 */
package com.garnonia.pafa.bind.format;

import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.BindField;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.datetime.DateFormatter;

/**
 * 按DateTimeFormat注解（pattern优先，其次iso，再次style）转换日期属性
 */
public class DateFieldFormatter implements FieldFormatter {

	private BindField field;
	private DateFormatter formatter = new DateFormatter();

	public DateFieldFormatter(BindField field, DateTimeFormat annotation) {
		this.field = field;
		// All three settings are set. DateFormatter chooses among them itself, so the order of
		// these calls does not matter.
		formatter.setStylePattern(annotation.style());
		formatter.setIso(annotation.iso());
		formatter.setPattern(annotation.pattern());
	}

	// Accepts a Date or a Calendar.
	public String print(Object obj) {
		// A value that is neither a Calendar nor a Date fails here with ClassCastException.
		Date date = obj instanceof Calendar ? ((Calendar) obj).getTime() : (Date) obj;
		return formatter.print(date, LocaleContextHolder.getLocale());
	}

	// Returns a java.util.Date; the binder converts it to the property's date type.
	public Object parse(String data) {
		try {
			return formatter.parse(data, LocaleContextHolder.getLocale());
		} catch (ParseException e) {
			throw new BindException("Property[" + field.getName() + "] parse date[" + data + "] error:" + e.getMessage(), e);
		}
	}
}
