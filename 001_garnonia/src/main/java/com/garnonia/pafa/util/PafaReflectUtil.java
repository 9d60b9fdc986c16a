package com.garnonia.pafa.util;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * 反射工具
 */
public class PafaReflectUtil {

	/**
	 * Reads a field of any visibility, looking in the object's class and then in its superclasses;
	 * returns null when no class declares it.
	 */
	public static Object getSubAllFieldValue(Object obj, String fieldName) {
		// A null obj throws NullPointerException.
		Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
		if (field == null) {
			return null;
		}
		// Lets private and protected fields be read too.
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, obj);
	}
}
