/*
 * Reads a JSON request body once and keeps its fields as form-style parameters, then stores itself
 * on the request so later code reuses it instead of reading the body again. The constructor
 * decides from the Content-Type whether the body is JSON, parses it with JsonBindSupport and
 * flattens it with JsonToFormParamsUtils. JsonHttpServletRequestWrapper then merges the result
 * with the URL parameters.
 */
package com.garnonia.pafa.web.model1;

import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.web.WebException;
import com.garnonia.pafa.web.util.ContentTypeUtil;
import com.garnonia.pafa.web.util.JsonToFormParamsUtils;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;

/**
 * 请求的固定参数：json格式的请求体只读一次，转换成form格式的参数，并放在request中供后续使用
 */
public class RequestParams {
	private static final String ATTR_KEY = "PAFA_REQUEST_PARAMS";

	private boolean json;

	private Map<String, String[]> jsonParams;

	public RequestParams(HttpServletRequest request) {
		MediaType type = new ContentTypeUtil().getMediaType(request);
		// includes ignores media-type parameters, so application/json;charset=UTF-8 still counts
		// as JSON; a missing Content-Type gives null and so false.
		json = type != null && MediaType.APPLICATION_JSON.includes(type);
		if (json) {
			try {
				jsonParams = new JsonToFormParamsUtils().toHttpParams(JsonBindSupport.getInstance().toMap(
						request.getReader()));
			} catch (IOException e) {
				throw new WebException("Read json body error:" + e.getMessage(), e);
			}
		}
		// Stored even when the body is not JSON (jsonParams then stays null), so getFromRequest
		// always finds an instance after construction.
		request.setAttribute(ATTR_KEY, this);
	}

	/**
	 * The params stored on this request, or null when none were created.
	 */
	public static RequestParams getFromRequest(ServletRequest request) {
		return (RequestParams) request.getAttribute(ATTR_KEY);
	}

	public boolean isJson() {
		return json;
	}

	public Map<String, String[]> getJsonParams() {
		return jsonParams;
	}
}
