/*
 * Map2Bean builds a bean from a Map of property values, recursing for nested beans and element
 * types. transform(Class, Map) creates the instance, reads each property of
 * BindConfig.getRestFields from the map, and hands the value to transform(BindField, Object). That
 * method chooses a map, collection, byte array, array or single-value path from the field's
 * collection type, and passes each element to convert. convert applies the field's formatter to
 * strings, then builds a nested bean, a date or a converted value. All calls share one static
 * DefaultConversionService.
 */
package com.garnonia.pafa.bind.map;

import com.garnonia.pafa.bind.BindConfig;
import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.BindField;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.util.ClassUtils;

/**
 * 把Map形式（如JSON解析结果、Bean2Map的输出）绑定回Bean：嵌套Map成为嵌套Bean，List成为集合或数组，
 * 带DateTimeFormat/NumberFormat的属性按注解解析字符串，其余值转换为属性的类型。
 */
public class Map2Bean {

	/**
	 * One service is shared by every call and thread, so it is set up once and not changed here.
	 */
	private static DefaultConversionService conversionService = new DefaultConversionService();

	/**
	 * 新建clazz实例，按属性名从map取值绑定；map中没有或为null的属性保持默认值
	 */
	@SuppressWarnings("rawtypes")
	public static Object transform(Class<?> clazz, Map map) {
		if (map == null)
			return null;
		// The bean is created before any value is read, so an empty map still yields a bean with
		// all defaults.
		Object bean = BeanUtils.instantiate(clazz);
		List<BindField> fields = BindConfig.getRestFields(clazz);
		if (fields != null) {
			for (BindField field : fields) {
				Object value = map.get(field.getName());
				// Properties without a setter are skipped even when the map has a value for them.
				if (value == null || field.getWriteMethod() == null)
					continue;
				value = transform(field, value);
				try {
					field.getWriteMethod().invoke(bean, value);
				} catch (Exception e) {
					// Both reflection failures and exceptions thrown by the setter are rethrown
					// with the class and property name.
					throw new BindException("Bind property[" + clazz.getName() + "." + field.getName() + "] error:" + e.getMessage(), e);
				}
			}
		}
		return bean;
	}

	/**
	 * 把一个值转换为属性的类型
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object transform(BindField field, Object value) {
		if (value == null)
			return null;
		try {
			switch (field.getCollectionType()) {
			case BindField.CT_MAP:
				// Entries are copied as they are, without converting keys or values to the field's
				// types.
				Map map = (Map) BeanUtils.instantiate(field.getCollectionClass());
				map.putAll((Map) value);
				return map;
			case BindField.CT_COLLECTION:
				Collection c = (Collection) BeanUtils.instantiate(field.getCollectionClass());
				// A lone value is wrapped as a one-element list, so "a" bound to a List<String>
				// gives ["a"].
				for (Object o : asList(value)) {
					c.add(convert(field, o));
				}
				return c;
			case BindField.CT_BYTES:
				// byte[] travels in JSON as a Base64 string
				if (value instanceof String)
					return Base64.decodeBase64((String) value);
				// otherwise bound element by element like any array
			case BindField.CT_ARRAY:
				Collection<?> list = asList(value);
				// The array's length is fixed by the input size; three list items make an array of
				// three elements.
				Object array = Array.newInstance(field.getCollectionClass(), list.size());
				int i = 0;
				for (Object o : list) {
					Array.set(array, i++, convert(field, o));
				}
				return array;
			default:
				return convert(field, value);
			}
		} catch (ConversionException e) {
			throw new BindException("Bind property[" + field.getTargetClass().getName() + "." + field.getName() + "] value[" + value + "] error:" + e.getMessage(), e);
		}
	}

	@SuppressWarnings("rawtypes")
	private static Object convert(BindField field, Object value) {
		if (value == null)
			return null;
		// Formatting annotations apply only to strings: "2020-01-02" is parsed first, while a Long
		// reaches the date branch unchanged.
		if (field.getFormatter() != null && value instanceof String)
			value = field.getFormatter().parse((String) value);
		Class<?> clazz = field.getBindClass();
		if (clazz.isInstance(value))
			return value;
		// A Map that is not already of the bind class becomes a nested bean, recursing through
		// transform(Class, Map).
		if (field.getBindType() == BindField.T_BEAN && value instanceof Map)
			return transform(clazz, (Map) value);
		if (field.getBindType() == BindField.T_DATE) {
			// a Date, a Calendar or the milliseconds a Date is written as in JSON
			Date date = value instanceof Calendar ? ((Calendar) value).getTime()
					: value instanceof Number ? new Date(((Number) value).longValue())
					: value instanceof Date ? (Date) value : null;
			if (date == null)
				throw new BindException("Bind property[" + field.getTargetClass().getName() + "." + field.getName() + "] value[" + value + "] not a date.");
			if (Calendar.class.equals(clazz)) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				return cal;
			}
			// Any other date class is built through its long constructor, for example
			// java.sql.Timestamp from date.getTime().
			return BeanUtils.instantiateClass(ClassUtils.getConstructorIfAvailable(clazz, long.class), date.getTime());
		}
		return conversionService.convert(value, clazz);
	}

	private static Collection<?> asList(Object value) {
		// Arrays and collections are listed by Bean2Map.asList, and anything else becomes a single
		// element.
		if (value instanceof Collection || value.getClass().isArray())
			return Bean2Map.asList(value);
		return Collections.singletonList(value);
	}
}
