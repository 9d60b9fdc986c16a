/*
 * Converts an object graph into maps, lists and simple values, with depth limiting how far
 * conversion reaches. Maps are changed in place, and collections and object arrays become new
 * lists. Any other class not named java* becomes a map built from BindConfig's fields through
 * their read methods. toMapField applies a field's formatter first, so annotated values come out
 * as strings.
 */
package com.garnonia.pafa.bind.map;

import com.garnonia.pafa.bind.BindConfig;
import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.BindField;
import com.garnonia.pafa.bind.format.FieldFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 把Bean转换为Map形式（协议"map"）：Bean变为属性名到值的Map（不含null值），集合与对象数组变为List，
 * 带DateTimeFormat/NumberFormat的属性按注解格式化为字符串，其余简单值（java.*类型、枚举、基本类型数组）原样保留。
 */
public class Bean2Map {

	/**
	 * 全部层次都转换；参数是Map时就地转换它的值并返回它本身
	 */
	public static Object toMap(Object obj) {
		return toMap(obj, Integer.MAX_VALUE);
	}

	/**
	 * @param depth 转换到obj以下的层数，0只转换obj本身（Bean的属性值或Map的值保持原样）
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object toMap(Object obj, int depth) {
		// Conversion stops at negative depth. With depth 0 a bean still becomes a map, but its
		// property values are visited at -1 and kept raw.
		if (obj == null || depth < 0)
			return obj;
		if (obj instanceof Map) {
			// Values are replaced through setValue during iteration, which changes the caller's
			// map but never its keys.
			for (Map.Entry e : (java.util.Set<Map.Entry>) ((Map) obj).entrySet()) {
				e.setValue(toMap(e.getValue(), depth - 1));
			}
			return obj;
		}
		// Only Object arrays match here. A primitive array such as int[] goes on to the isArray
		// check below and is kept as it is.
		if (obj instanceof Collection || obj instanceof Object[]) {
			List list = new ArrayList();
			for (Object o : asList(obj)) {
				list.add(toMap(o, depth - 1));
			}
			return list;
		}
		Class<?> clazz = obj.getClass();
		// Any class whose name starts with "java", such as String, Date or BigDecimal, is kept as
		// a leaf value. The test is a plain prefix, so javax classes match too.
		if (clazz.isArray() || clazz.isEnum() || clazz.getName().startsWith("java"))
			return obj;

		Map<String, Object> map = new HashMap<String, Object>();
		// A class with no configured fields yields an empty map.
		List<BindField> fields = BindConfig.getRestFields(clazz);
		if (fields != null) {
			for (BindField field : fields) {
				if (field.getReadMethod() == null)
					continue;
				Object value;
				try {
					value = field.getReadMethod().invoke(obj);
				} catch (Exception e) {
					throw new BindException("Read property[" + clazz.getName() + "." + field.getName() + "] error:" + e.getMessage(), e);
				}
				// Null properties are left out, so the map holds only properties that have values.
				if (value != null)
					map.put(field.getName(), toMapField(field, value, depth - 1));
			}
		}
		return map;
	}

	/**
	 * 按属性定义转换属性值：有格式化器的（含集合的每个元素）输出字符串，其余同toMap
	 */
	public static Object toMapField(BindField field, Object value) {
		return toMapField(field, value, Integer.MAX_VALUE);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object toMapField(BindField field, Object value, int depth) {
		FieldFormatter formatter = field.getFormatter();
		if (formatter == null || value == null)
			return toMap(value, depth);
		// A collection-typed field formats each element and keeps null elements as null. A single
		// value is printed directly.
		if (field.getCollectionType() == BindField.CT_NOT)
			return formatter.print(value);
		List list = new ArrayList();
		for (Object o : asList(value)) {
			list.add(o == null ? null : formatter.print(o));
		}
		return list;
	}

	// A collection as it is, an array (primitive ones too) as a list.
	static Collection<?> asList(Object value) {
		if (value instanceof Collection)
			return (Collection<?>) value;
		// Spring's arrayToList accepts primitive arrays as well, boxing their elements.
		return CollectionUtils.arrayToList(value);
	}
}
