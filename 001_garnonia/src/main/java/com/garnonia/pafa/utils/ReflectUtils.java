/*
 * Reflection helpers for binding bean properties: finding an annotation on a property, giving the
 * default value of a primitive type, and finding the element type of a collection property. The
 * annotation and element-type lookups take a PropertyDescriptor and prefer its getter, falling
 * back to its setter.
 */
package com.garnonia.pafa.utils;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

/**
 * 属性注解、集合元素类型及基本类型默认值的反射工具
 */
public abstract class ReflectUtils {

	/**
	 * Filled once in the static block and only read afterwards. The keys are the primitive class
	 * objects, not their wrappers.
	 */
	private static Map<Class<?>, Object> primitiveDefaults = new HashMap<Class<?>, Object>();

	static {
		primitiveDefaults.put(int.class, 0);
		primitiveDefaults.put(long.class, 0L);
		primitiveDefaults.put(double.class, 0D);
		primitiveDefaults.put(float.class, 0F);
		primitiveDefaults.put(short.class, (short) 0);
		primitiveDefaults.put(byte.class, (byte) 0);
		primitiveDefaults.put(char.class, (char) 0);
		primitiveDefaults.put(boolean.class, Boolean.FALSE);
	}

	/**
	 * 取属性上的注解：先找同名字段（含父类），再找getter，最后找setter
	 */
	public static <A extends Annotation> A getAnnotation(PropertyDescriptor pd, Class<A> annotationClass) {
		// The field search starts from the class that declares the getter, or the setter when
		// there is no getter.
		Method m = pd.getReadMethod() != null ? pd.getReadMethod() : pd.getWriteMethod();
		if (m == null)
			return null;
		// Walks up the superclasses, stopping before Object. For example, with the getter in Sub
		// and the field "name" declared in Base, Sub throws NoSuchFieldException and the search
		// moves on to Base.
		for (Class<?> c = m.getDeclaringClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(pd.getName());
				A a = f.getAnnotation(annotationClass);
				if (a != null)
					return a;
				// The search stops at the first class that declares a field of that name, even if
				// that field is unannotated; fields of the same name further up are never
				// examined.
				break;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// An annotation on the getter takes precedence over one on the setter.
		A a = pd.getReadMethod() == null ? null : pd.getReadMethod().getAnnotation(annotationClass);
		if (a == null && pd.getWriteMethod() != null)
			a = pd.getWriteMethod().getAnnotation(annotationClass);
		return a;
	}

	/**
	 * 基本类型的默认值（int为0，boolean为false），非基本类型返回null
	 */
	public static Object getPrimitiveDefaultValue(Class<?> clazz) {
		// For example, int.class gives Integer 0, while Integer.class gives null.
		return primitiveDefaults.get(clazz);
	}

	/**
	 * 集合属性的元素类型，取自getter返回值或setter参数的泛型声明；没有泛型声明时为Object
	 */
	public static Class<?> getCollectionBindType(PropertyDescriptor pd) {
		// Without a getter, the setter's first parameter type is used. A descriptor with neither a
		// getter nor a setter throws NullPointerException.
		Type type = pd.getReadMethod() != null ? pd.getReadMethod().getGenericReturnType()
				: pd.getWriteMethod().getGenericParameterTypes()[0];
		if (type instanceof ParameterizedType) {
			// Takes the first type argument: List<String> gives String, and for a Map that is the
			// key type.
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof WildcardType)
				arg = ((WildcardType) arg).getUpperBounds()[0];
			if (arg instanceof ParameterizedType)
				arg = ((ParameterizedType) arg).getRawType();
			if (arg instanceof Class)
				return (Class<?>) arg;
		}
		// A raw collection, or a type variable such as T in List<T>, ends up here as Object.
		return Object.class;
	}
}
