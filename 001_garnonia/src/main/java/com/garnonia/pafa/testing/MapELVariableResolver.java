/*
 * Resolves each top-level EL name by looking it up as a key in the Map passed as context; absent
 * keys give null.
 */
package com.garnonia.pafa.testing;

import java.util.Map;

import org.apache.taglibs.standard.lang.jstl.ELException;
import org.apache.taglibs.standard.lang.jstl.VariableResolver;

public class MapELVariableResolver  implements VariableResolver {

	@SuppressWarnings("rawtypes")
	@Override
	public Object resolveVariable(String pName, Object ctx) throws ELException {
		Map _ctx = (Map) ctx;
		return _ctx.get(pName);
	}

}
