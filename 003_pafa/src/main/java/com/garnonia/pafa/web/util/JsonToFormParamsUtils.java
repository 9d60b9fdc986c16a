/*
 * Flattens a parsed JSON map into form-style parameters, storing each non-null leaf as a
 * one-element String array under its path.
 */
package com.garnonia.pafa.web.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将json对象转换成form格式的参数：嵌套对象为a.b，数组为l[0]，l[1].c
 */
public class JsonToFormParamsUtils {

	public Map<String, String[]> toHttpParams(Map jsonMap) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		if (jsonMap != null) {
			put(params, null, jsonMap);
		}
		return params;
	}

	private void put(Map<String, String[]> params, String path, Object value) {
		// A JSON null adds no parameter, and an empty object or array adds nothing either.
		if (value == null) {
			return;
		}
		if (value instanceof Map) {
			for (Object o : ((Map) value).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				String key = String.valueOf(e.getKey());
				put(params, path == null ? key : path + "." + key, e.getValue());
			}
		} else if (value instanceof List) {
			List list = (List) value;
			for (int i = 0; i < list.size(); i++) {
				// Example: {"l":[{"c":1}]} recurses with path l[0], then l[0].c, and stores l[0].c
				// = {"1"}.
				put(params, path + "[" + i + "]", list.get(i));
			}
		} else {
			params.put(path, new String[] { value.toString() });
		}
	}
}
