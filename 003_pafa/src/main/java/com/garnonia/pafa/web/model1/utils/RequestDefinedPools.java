/*
 * Process-wide registry from request id to RequestDefined, filled by RequestDefinedFactoryBean.
 * Callers read it with peek, which returns null when the id is absent, or with get, which throws
 * RequestDefinedNotFoundException instead. The single pool instance is created on the first call
 * to the static get().
 */
package com.garnonia.pafa.web.model1.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestDefinedPools {
	private static Log log = LogFactory.getLog(RequestDefinedPools.class);

	private static RequestDefinedPools	pool;

	private Map<String, RequestDefined>	requestPool	= new HashMap<String, RequestDefined>(4);

	public void add(String reqId, RequestDefined req) {
		synchronized (this) {
			// Forces the definition's own id to match its key. A second add with the same id
			// replaces the first.
			req.setReqId(reqId);
			requestPool.put(reqId, req);
			if (log.isDebugEnabled()) {
				log.debug("add request defined [" + reqId + "]...");
			}
		}
	}

	/**
	 * Returns the request definition, or null if none is registered.
	 */
	public RequestDefined peek(String reqId) {
		RequestDefined req = requestPool.get(reqId);
		return req;
	}

	/**
	 * Returns the request definition, throwing if none is registered.
	 */
	public RequestDefined get(String reqId) {
		RequestDefined req = requestPool.get(reqId);

		if (req == null) {
			throw new RequestDefinedNotFoundException(reqId);
		}
		// A definition with no include files is still returned; it only produces a warning.
		if (req.getIncludesFiles().size() == 0) {
			log.warn("Request[" + reqId + "] not include any file.");
		}
		return req;
	}

	public static RequestDefinedPools get() {
		// Created on the first call; every later call returns that same instance.
		if (pool == null) {
			pool = new RequestDefinedPools();
		}
		return pool;
	}

}
