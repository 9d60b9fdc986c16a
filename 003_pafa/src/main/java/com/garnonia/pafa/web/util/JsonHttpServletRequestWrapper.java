/*
 * Presents a request whose parameters are its own URL and form parameters merged with the fields
 * of a JSON body. Where both name the same key, the JSON value wins. All four parameter accessors
 * read the single map built in the constructor.
 */
package com.garnonia.pafa.web.util;

import com.garnonia.pafa.web.model1.RequestParams;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 把json请求体中的字段作为请求参数（与url中的参数合并，同名时以json为准）
 */
public class JsonHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private Map<String, String[]> params;

	public JsonHttpServletRequestWrapper(HttpServletRequest request) {
		// Reuses the RequestParams already stored on the request, because the body can be read
		// only once.
		this(request, RequestParams.getFromRequest(request) != null ? RequestParams.getFromRequest(request)
				: new RequestParams(request));
	}

	@SuppressWarnings("unchecked")
	public JsonHttpServletRequestWrapper(HttpServletRequest request, RequestParams requestParams) {
		super(request);
		// A copy of the wrapped map, so the putAll below leaves the wrapped request's own
		// parameters unchanged.
		params = new HashMap<String, String[]>(request.getParameterMap());
		if (requestParams.getJsonParams() != null) {
			params.putAll(requestParams.getJsonParams());
		}
	}

	@Override
	public String getParameter(String name) {
		String[] values = params.get(name);
		// A key present with an empty array answers null, just like an absent key.
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return params.get(name);
	}

	@Override
	public Map getParameterMap() {
		return Collections.unmodifiableMap(params);
	}

	@Override
	public Enumeration getParameterNames() {
		return Collections.enumeration(params.keySet());
	}
}
