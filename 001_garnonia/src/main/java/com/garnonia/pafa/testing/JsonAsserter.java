/*
 * Test helper that parses a JSON string into a Map and checks values addressed by JSTL EL
 * expressions with JUnit assertions. Each check wraps the expression as "${...}" and evaluates it
 * to a String against the map, through a shared evaluator whose resolver reads top-level names as
 * map keys. Booleans compare as the strings "true" and "false".
 */
package com.garnonia.pafa.testing;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.lang.jstl.ELEvaluator;
import org.apache.taglibs.standard.lang.jstl.ELException;
import org.junit.Assert;

public class JsonAsserter {
	private static Log log = LogFactory.getLog(JsonAsserter.class);
	static ELEvaluator sEvaluator = new ELEvaluator(new MapELVariableResolver());
	private Map attrs;

	public JsonAsserter(String json) {
		this.attrs = JSON.parseObject(json, Map.class);
	}

	public void isNotEquals(String expession, String value) {
		String actual = _get(expession);
		// Null-aware equality, so the assertion fails when both the expected and the actual value
		// are null.
		Assert.assertFalse(actual == null ? value == null : actual.equals(value));
	}

	public void isNull(String expession) {
		Assert.assertNull(_get(expession));
	}

	public void isNotNull(String expession) {
		Assert.assertNotNull(_get(expession));
	}

	public void isEquals(String expession, String value) {
		Assert.assertEquals(value, _get(expession));
	}

	public void isTrue(String expession) {
		Assert.assertEquals("true", _get(expession));
	}

	public void isFalse(String expession) {
		Assert.assertEquals("false", _get(expession));
	}

	public String get(String expession) {
		return _get(expession);
	}

	private String _get(String expession) {
		try {
			// The result is coerced to String, so for {"a":{"b":1}} the expression "a.b" yields
			// "1".
			String r = (String) sEvaluator.evaluate("${" + expession + "}", attrs,
					String.class, null, null);
			// EL turns a missing value into "", so missing paths and empty strings both read as
			// null, as do evaluation errors.
			if (r != null && r.length() == 0) {
				r = null;
			}
			return r;
		} catch (ELException e) {
			log.error(e);
		}
		return null;
	}

	public String toString() {
		return "" + attrs;
	}
}
