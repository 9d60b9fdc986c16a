/*
 * Maps a Java object to and from JSON text in a single string column, using fastjson. When a
 * target class is set, values are written as plain JSON and read back as that class. When none is
 * set, setParameter adds an "@clazz" key holding the object's runtime class name, and valueOf
 * reads that key to choose the class to rebuild.
 */
package com.garnonia.pafa.biz.ibatis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

import org.springframework.util.ClassUtils;

public class JsonObjectTypeHandler implements TypeHandlerCallback {

	private Class<?> targetClazz;

	public JsonObjectTypeHandler() {
		super();
	}

	public JsonObjectTypeHandler(Class<?> targetClazz) {
		super();
		this.targetClazz = targetClazz;
	}

	@Override
	public Object valueOf(String s) {
		if (s == null) {
			return s;
		}
		if (getTargetClazz() == null) {
			JSONObject json = JSONObject.parseObject(s);
			String className = json.getString("@clazz");
			Class<?> clazz = null;
			try {
				// The class is loaded through Spring's default class loader; an unknown class name
				// is rethrown as IllegalArgumentException.
				clazz = ClassUtils.getDefaultClassLoader()
						.loadClass(className);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			return JSON.toJavaObject(json, clazz);
		}
		return JSON.parseObject(s, getTargetClazz());
	}

	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
		String value = getter.getString();
		// Blank or whitespace-only text is read as null rather than parsed.
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				return null;
			}
			return valueOf(value);
		}
		return null;
	}

	@Override
	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		if (parameter != null) {
			if (getTargetClazz() == null) {
				JSONObject json = (JSONObject) JSON.toJSON(parameter);
				// For example, an object of class Foo with field a=1 is stored as
				// {"a":1,"@clazz":...} with Foo's full class name as the value.
				json.put("@clazz", parameter.getClass().getName());
				setter.setString(json.toJSONString());
			} else {
				setter.setString(JSON.toJSONString(parameter));
			}

		} else {
			setter.setString(null);
		}
	}

	public Class<?> getTargetClazz() {
		return targetClazz;
	}

	public void setTargetClazz(Class<?> targetClazz) {
		this.targetClazz = targetClazz;
	}

}
