/*
 * Serves class-level attributes from a map keyed by Class, which a setter replaces. Lookups for
 * methods and fields return an empty list. The filtered class lookup keeps the entries that are
 * instances of the filter.
 */
package com.garnonia.pafa.app.lwc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.garnonia.pafa.app.lwc.core.metadata.Attributes;

/** An application's Attributes: each class's attribute objects, given as a map in the Spring XML. */
public class MapAttributes implements Attributes {

	/**
	 * Starts empty, so lookups made before the setter runs return empty lists instead of failing.
	 */
	private Map<Class<?>, List<?>> classAttributes = new HashMap<Class<?>, List<?>>();

	public void setClassAttributes(Map<Class<?>, List<?>> classAttributes) {
		this.classAttributes = classAttributes;
	}

	public Collection getAttributes(Class type) {
		List<?> atts = classAttributes.get(type);
		// An unknown class yields an empty list, never null.
		return atts == null ? Collections.EMPTY_LIST : atts;
	}

	/**
	 * Builds a new list on each call; for example, entries [a pool attribute, "x"] filtered by
	 * String give ["x"].
	 */
	public Collection getAttributes(Class type, Class filter) {
		List<Object> atts = new ArrayList<Object>();
		for (Object att : getAttributes(type)) {
			if (filter.isInstance(att)) {
				atts.add(att);
			}
		}
		return atts;
	}

	public Collection getAttributes(Method member) {
		return Collections.EMPTY_LIST;
	}

	public Collection getAttributes(Field member) {
		return Collections.EMPTY_LIST;
	}

	public Collection getAttributes(Method member, Class filter) {
		return Collections.EMPTY_LIST;
	}

	public Collection getAttributes(Field member, Class filter) {
		return Collections.EMPTY_LIST;
	}
}
