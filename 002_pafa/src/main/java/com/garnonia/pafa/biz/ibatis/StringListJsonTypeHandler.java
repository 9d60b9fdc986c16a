/*
 * Stores a list of strings as JSON array text in a string column and reads it back with fastjson
 * as a List<String>, so ["a","b"] round-trips to a two-item list.
 */
package com.garnonia.pafa.biz.ibatis;

import com.alibaba.fastjson.JSONArray;
import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

public class StringListJsonTypeHandler implements TypeHandlerCallback {

	@Override
	public Object valueOf(String s) {
		if (s == null) {
			return s;
		}
		return JSONArray.parseArray(s, String.class);
	}

	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
		String value = getter.getString();
		if (value != null) {
			// Unlike valueOf, reading a column trims the text first and turns blank text into
			// null.
			value = value.trim();
			if (value.length() == 0) {
				return null;
			}
			return JSONArray.parseArray(value, String.class);
		}
		return null;
	}

	@Override
	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		if (parameter != null) {
			setter.setString(JSONArray.toJSONString(parameter));
		} else {
			// A null parameter is written as SQL NULL, not as JSON text.
			setter.setString(null);
		}
	}
}
