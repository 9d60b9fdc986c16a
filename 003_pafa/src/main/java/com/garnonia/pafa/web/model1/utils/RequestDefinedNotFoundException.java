/*
 * Thrown by RequestDefinedPools.get(String) when no definition is stored under the id, and the
 * message names that id.
 */
package com.garnonia.pafa.web.model1.utils;

import com.garnonia.pafa.web.WebException;

public class RequestDefinedNotFoundException extends WebException {

	/**default serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public RequestDefinedNotFoundException(String reqId) {
		super("Request[" + reqId + "] not exists or cleaned.");
	}
}
