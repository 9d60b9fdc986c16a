/*
 * Describes one bean property for binding. From its PropertyDescriptor the constructor decides
 * whether it is a single value, array, byte array, collection or map (collectionType), which class
 * holds the elements or implements the container (collectionClass), and the category and class of
 * the value or element (bindType, bindClass). A static table maps primitives to wrappers and
 * container interfaces to implementations. Any shape it cannot handle throws
 * InvalidPropertyException during construction. BindConfig attaches the annotations and formatter
 * afterwards through the setters.
 */
package com.garnonia.pafa.bind;

import com.garnonia.pafa.bind.format.FieldFormatter;
import com.garnonia.pafa.utils.ReflectUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.beans.InvalidPropertyException;

/**
 * <p>
 * 描述每个属性的基本信息
 * <p>
 * 
 */
public class BindField {
	/**
	 * Filled once by the static initializer and only read afterwards. Lookups use the exact class,
	 * so a property typed TreeSet or LinkedHashMap has no entry and is rejected.
	 */
	private static Map<Class<?>, Class<?>>  typesMap = new HashMap<Class<?>, Class<?>>();
	
	/**
	 * Values for collectionType.
	 */
	public final static int CT_NOT = 0;
	public final static int CT_ARRAY = 1;
	public final static int CT_COLLECTION = 2;
	public final static int CT_BYTES= 3;
	
	public final static int CT_MAP= 4;
	
	/**
	 * Values for bindType; T_UNKOWN is what the field keeps when no category is assigned.
	 */
	public final static int T_BEAN = 1;
	public final static int T_DATE = 2;
	public final static int T_ENUM= 3;
	public final static int T_STRING= 4;
	public final static int T_NUMBER = 5;
	public final static int T_BOOL = 6;
	public final static int T_CHAR = 8;
	public final static int T_UNKOWN = 0;
	
	static {
		typesMap.put(int.class, 		Integer.class);
		typesMap.put(double.class, 	Double.class);
		typesMap.put(boolean.class, 	Boolean.class);
		typesMap.put(long.class, 		Long.class);
		typesMap.put(char.class, 		Character.class);
		typesMap.put(float.class, 	Float.class);
		typesMap.put(short.class, 		Short.class);
		typesMap.put(byte.class, 		Byte.class);
		
		
		typesMap.put(Collection.class, 	ArrayList.class);
		typesMap.put(List.class, 		ArrayList.class);
		typesMap.put(LinkedList.class, 	LinkedList.class);
		typesMap.put(ArrayList.class, 	ArrayList.class);
		typesMap.put(Set.class, 		HashSet.class);
		typesMap.put(HashSet.class, 	HashSet.class);
		typesMap.put(Map.class, 		HashMap.class);
		typesMap.put(HashMap.class, 	HashMap.class);
		typesMap.put(Hashtable.class, 	Hashtable.class);
		typesMap.put(Properties.class, 	Properties.class);
	}
	
	private PropertyDescriptor descriptor;
	private int collectionType; // 非集合0 数组1 集合2  字节数组3
	private Class<?> collectionClass; // 数组为元素类型，集合和Map为实现类
	private int bindType; // Bean1 ，日期Date 2， String4，Number5，boolen6
	private Class<?> bindClass; // 如果是数组，集合。则是单数，集合的子元素的类型
	
	private Class<?> targetClass;
	private Param paramAnnotation;
	private Result resultAnnotation;
	private FieldFormatter formatter;
	
	
	public BindField(PropertyDescriptor descriptor, Class<?> targetClass){
		this.descriptor = descriptor;
		this.targetClass = targetClass;
		
		// byte[] and Byte[] both become CT_BYTES, and other one-dimensional arrays become
		// CT_ARRAY. For example String[] gives collectionClass String and bindType T_STRING.
		// Arrays of arrays are rejected.
		if (descriptor.getPropertyType().isArray()) {
			Class<?> cClass = descriptor.getPropertyType().getComponentType();
			if (cClass.isArray())
				_throwEx(" not support mutil-dimension array.");
			if (cClass.equals(Byte.class) || cClass.equals(byte.class)) {
				collectionType = CT_BYTES;
			}else {
				collectionType=CT_ARRAY;
			}
			collectionClass = cClass;
			resolveBindClass(cClass);
			
		}else if (Collection.class.isAssignableFrom(descriptor.getPropertyType())) {
			collectionType= CT_COLLECTION;
			// An interface maps to a default implementation, for example List to ArrayList and Set
			// to HashSet. The element type comes from ReflectUtils reading the descriptor.
			collectionClass=typesMap.get(descriptor.getPropertyType());
			if (collectionClass == null)
				_throwEx(" not support Collection type[" + descriptor.getPropertyType().getName() + "]");
			
			Class<?> cClass = ReflectUtils.getCollectionBindType(descriptor);
			resolveBindClass(cClass);
		}else if (Map.class.isAssignableFrom(descriptor.getPropertyType())) {
			// No element class is resolved for maps, so bindType stays T_UNKOWN and bindClass
			// stays null.
			collectionType= CT_MAP;
			collectionClass=typesMap.get(descriptor.getPropertyType());
			if (collectionClass == null)
				_throwEx(" not support Map type[" + descriptor.getPropertyType().getName() + "]");
		}else {
			resolveBindClass(descriptor.getPropertyType());
		}
	}
	
	
	/**
	 * Primitives are first mapped to wrappers, and the checks then run in order. For example int
	 * becomes Integer, which is a Number, giving T_NUMBER with bindClass Integer. Calendar matches
	 * only exactly: GregorianCalendar falls through to the "java" name check and is rejected. Any
	 * non-JDK class becomes T_BEAN.
	 */
	private void resolveBindClass(Class<?> clazz) {
		Class<?> c = typesMap.get(clazz);
		if (c == null) {
			c = clazz;
		}
		
		if (c.equals(String.class)) {
			bindType=T_STRING;
		}else if (Number.class.isAssignableFrom(c)) {
			bindType=T_NUMBER;
		}
		else if (Boolean.class.equals(c)) {
			bindType=T_BOOL;
		}
		else if (Character.class.equals(c)) {
			bindType=T_CHAR;
		}
		else if (Date.class.isAssignableFrom(c) || Calendar.class.equals(c)) {
			bindType=T_DATE;
		}else if (c.isEnum()) {
			bindType=T_ENUM;
		}else if (Collection.class.isAssignableFrom(c)) {
			_throwEx("Not support collection for Collection Property.");
		}
		else if (c.getName().startsWith("java")) {
			_throwEx("Not support type[" + c.getName() +"]");
		}else {
			bindType=T_BEAN;
		}
		
		this.bindClass = c;
	}
	
	/**
	 * Always throws, so the constructor never continues past a failed check.
	 */
	private void _throwEx(String msg) {
		throw new InvalidPropertyException(targetClass, descriptor.getName(),  msg);
	}
	
	
	public String getName() {
		return descriptor.getName();
	}

	public Class<?> getBindClass() {
		return bindClass;
	}
	
	public void setBindClass(Class<?> bindClass) {
		this.bindClass = bindClass;
	}

	public Method getWriteMethod() {
		return descriptor.getWriteMethod();
	}
	
	public Method getReadMethod() {
		return descriptor.getReadMethod();
	}
	
	public Class<?> getTargetClass() {
		return targetClass;
	}

	public boolean isParam() {
		return paramAnnotation != null;
	}

	public boolean isResult() {
		return resultAnnotation != null ;
	}

	public Param getParamAnnotation() {
		return paramAnnotation;
	}

	public void setParamAnnotation(Param paramAnnotation) {
		this.paramAnnotation = paramAnnotation;
	}

	public Result getResultAnnotation() {
		return resultAnnotation;
	}

	public void setResultAnnotation(Result resultAnnotation) {
		this.resultAnnotation = resultAnnotation;
	}

	public FieldFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(FieldFormatter formatter) {
		this.formatter = formatter;
	}

	
	public int getCollectionType() {
		return collectionType;
	}
	/**
	 * The setters replace what the constructor derived without checking that collectionType,
	 * collectionClass and bindType still agree.
	 */
	public void setCollectionType(int collectionType) {
		this.collectionType = collectionType;
	}
	public Class<?> getCollectionClass() {
		return collectionClass;
	}
	public void setCollectionClass(Class<?> collectionClass) {
		this.collectionClass = collectionClass;
	}
	public int getBindType() {
		return bindType;
	}
	public void setBindType(int bindType) {
		this.bindType = bindType;
	}
}
