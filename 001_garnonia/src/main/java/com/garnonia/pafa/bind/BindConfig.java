/*
 * Builds and caches, for each bean class, a list of BindField descriptors from JavaBeans
 * introspection, then attaches Param, Result, NumberFormat and DateTimeFormat annotations found on
 * the class's declared fields and methods. getRestFields delegates to a double-checked lookup on
 * one shared map, so a class with properties is introspected only once, under a lock on that map.
 * Field annotations are applied before method annotations, so on a property annotated both ways
 * the method's annotation or formatter replaces the field's. A class whose only property is
 * "class" is never cached and yields null.
 */
package com.garnonia.pafa.bind;

import com.garnonia.pafa.bind.format.DateFieldFormatter;
import com.garnonia.pafa.bind.format.NumberFieldFormatter;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.FatalBeanException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.NumberFormat;

public class BindConfig {
	
	/**
	 * Shared by all threads and keyed by bean class; entries are put only inside the synchronized
	 * block, while the first lookup reads without locking.
	 */
	private static Map<Class<?>, List<BindField>> config = new ConcurrentHashMap<Class<?>, List<BindField>>();
	
	
	/**
	 * Callers must handle null: it is returned instead of an empty list when the class has no
	 * bindable properties.
	 */
	public static List<BindField> getRestFields(Class<?> clazz) {
		
		return _getRestFields(clazz);
	}

	
	private static List<BindField> _getRestFields(Class<?> clazz) {
		// Lock-free fast path; a cached list is returned without entering the synchronized block.
		List<BindField> fields = config.get(clazz);
		if (fields == null) {

			synchronized (config) {
				// Checked again under the lock because another thread may have built and stored
				// the list between the first lookup and acquiring the lock.
				fields = config.get(clazz);
				if (fields != null) {
					return fields;
				}
				fields = new ArrayList<BindField>(4);
				PropertyDescriptor[] pds = null;
				try {
					pds = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
				}
				catch (IntrospectionException e) {
					throw new FatalBeanException(e.getMessage(), e);
				}
					
				for (PropertyDescriptor p : pds) {
					// Introspector reports getClass() as a read-only property named "class";
					// skipping it keeps Object's accessor out of binding.
					if (p.getName().equals("class")) {
						continue;
					}
					fields.add(new BindField(p, clazz));
				}
				
				// The list is stored only after both annotation passes succeed, so other threads
				// never see a partly configured list, and a pass that throws leaves nothing
				// cached.
				if (fields.size() > 0) {
					forFieldAnnotationss(clazz, fields);
					forMethodAnnotations(clazz, fields);
					config.put(clazz, fields);
				}
			}
		}

		// An empty list is turned into null here; the list stored in the cache is returned
		// directly.
		return fields.size() == 0 ? null : fields;
	}

	
	
	/**
	 * Only fields declared on the class itself are scanned, not inherited ones. Each field
	 * carrying any of the four annotations must match a property, otherwise
	 * InvalidPropertyException is thrown.
	 */
	private static void forFieldAnnotationss(Class<?> targetClass, List<BindField> bindFields) {
		
		Field[] fields = targetClass.getDeclaredFields();
		if (fields == null)
			return;

		for (Field f : fields) {
			Param param = f.getAnnotation(Param.class);
			Result result = f.getAnnotation(Result.class);
			NumberFormat nf = f.getAnnotation(NumberFormat.class);
			DateTimeFormat df = f.getAnnotation(DateTimeFormat.class);
			if (param == null && result == null && nf == null && df == null)
				continue;

			BindField bindField = null;
			if (bindFields.size() > 0) {
				for (BindField temp : bindFields) {
					// The name comparison ignores case, so field "userName" matches property
					// "username". There is no break, so the last matching property wins.
					if (temp.getName().equalsIgnoreCase(f.getName())) {
						bindField = temp;
					}
				}
			}

			if (bindField == null) {
				// The error message names the first present annotation, checked in the order
				// Param, Result, NumberFormat, DateTimeFormat.
				Object temp = param != null? param : result != null? result : nf != null? nf : df;
				throw new InvalidPropertyException(targetClass, f.getName(), " no setter/getter method for annotation["+ temp +"].");
			}
			
			// Param needs a setter and Result needs a getter; a property lacking the needed
			// accessor fails here, even though it was matched above.
			if (param != null) {
				if (bindField.getWriteMethod() == null) {
					throw new InvalidPropertyException(targetClass, bindField.getName(), " no setter method.");
				}
				bindField.setParamAnnotation(param);
			}

			if (result != null) {
				if (bindField.getReadMethod() == null) {
					throw new InvalidPropertyException(targetClass, bindField.getName(), " no getter method.");
				}
				bindField.setResultAnnotation(result);
			}
			
			if (nf != null) {
				bindField.setFormatter(new NumberFieldFormatter(bindField, nf));
			}
			
			// When both format annotations are present, the date formatter is set second and
			// replaces the number formatter.
			if (df != null) {
				bindField.setFormatter(new DateFieldFormatter(bindField, df));
			}
		}
	}
	
	
	/**
	 * Annotated declared methods are matched by equality with a property's setter or getter. An
	 * annotated method that is neither, such as a helper, makes the whole class fail with
	 * FatalBeanException.
	 */
	private static void forMethodAnnotations(Class<?> targetClass, List<BindField> bindFields) {
		
		Method[] methods = targetClass.getDeclaredMethods();
		if (methods == null)
			return;

		for (Method m : methods) {
			Param param = m.getAnnotation(Param.class);
			Result result = m.getAnnotation(Result.class);
			NumberFormat nf = m.getAnnotation(NumberFormat.class);
			DateTimeFormat df = m.getAnnotation(DateTimeFormat.class);
			if (param == null && result == null && nf == null && df == null)
				continue;
			
			BindField bindField = null;
			if (bindFields.size() > 0) {
				for (BindField temp : bindFields) {
					if (m.equals(temp.getWriteMethod()) || m.equals(temp.getReadMethod())) {
						bindField = temp;
					}
				}
			}
			if (bindField == null) {
				Object temp = param != null? param : result != null? result : nf != null? nf : df;
				throw new FatalBeanException("Bean[" + targetClass.getName() + "]method[" + m.getName() + "] not be a setter/getter method for annotation["+ temp +"].");
			}
			
			if (param != null) {
				if (bindField.getWriteMethod() == null) {
					throw new InvalidPropertyException(targetClass, bindField.getName(), " no setter method.");
				}
				bindField.setParamAnnotation(param);
			}

			if (result != null) {
				if (bindField.getReadMethod() == null) {
					throw new InvalidPropertyException(targetClass, bindField.getName(), " no getter method.");
				}
				bindField.setResultAnnotation(result);
			}
			
			if (nf != null) {
				bindField.setFormatter(new NumberFieldFormatter(bindField, nf));
			}
			
			if (df != null) {
				bindField.setFormatter(new DateFieldFormatter(bindField, df));
			}
		}
	}

}
