/*
 * Stores a string collection as quoted, comma-separated text in one column and splits it back into
 * a list. setParameter writes the form that valueOf expects, and getResult passes the column text
 * straight to valueOf.
 */
package com.garnonia.pafa.biz.ibatis;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import org.springframework.util.StringUtils;

public class StringListTypeHandler implements TypeHandlerCallback {

	@Override
	public Object valueOf(String s) {
		if (s != null) {
			s = s.trim();
			// Whitespace-only text reads as null, the same as SQL NULL.
			if (s.length() == 0) {
				return null;
			}
			// Strips the outer quotes and splits between items, so "'a','b'" gives [a, b]; quotes
			// and commas inside an item are kept.
			return Arrays.asList(StringUtils.delimitedListToStringArray(s.substring(1, s.length() - 1), "','"));
		}
		return null;
	}

	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
		return valueOf(getter.getString());
	}

	@Override
	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		// Any non-null parameter must be a Collection, or this cast fails.
		Collection c = (Collection)parameter;
		if (c != null && c.size() > 0) {
			// Each item is wrapped in single quotes and the items are joined with commas, so [a,
			// b] gives 'a','b'; an empty or null collection is stored as SQL NULL and reads back
			// as null, not as an empty list.
			String r = StringUtils.collectionToDelimitedString(c, ",","'","'");
			setter.setString(r);
		} else {
			setter.setString(null);
		}
		
	}
}
