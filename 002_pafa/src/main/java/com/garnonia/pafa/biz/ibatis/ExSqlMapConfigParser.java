/*
 * Registers caller-supplied iBATIS type handler callbacks with this config parser before it parses
 * any config. Each map entry's callback is wrapped in a CustomTypeHandler and registered in the
 * inherited TypeHandlerFactory under its Java class key.
 */
package com.garnonia.pafa.biz.ibatis;

import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser;
import com.ibatis.sqlmap.engine.type.CustomTypeHandler;
import com.ibatis.sqlmap.engine.type.TypeHandlerFactory;

import java.util.Iterator;
import java.util.Map;

public class ExSqlMapConfigParser extends SqlMapConfigParser {

	public ExSqlMapConfigParser(
			Map<Class<?>, TypeHandlerCallback> typeHandlers) {
		TypeHandlerFactory thf = vars.typeHandlerFactory;
		// A null map registers nothing.
		if (null == typeHandlers) {
			return;
		}
		for (Iterator<Map.Entry<Class<?>, TypeHandlerCallback>> datas = typeHandlers
				.entrySet().iterator(); datas.hasNext();) {
			Map.Entry<Class<?>, TypeHandlerCallback> d = datas.next();
			thf.register(d.getKey(), new CustomTypeHandler(d.getValue()));
		}
	}
}
