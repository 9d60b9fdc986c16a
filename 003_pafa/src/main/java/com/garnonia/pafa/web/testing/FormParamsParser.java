/*
 * Turns a query-style string into the name-to-values map that MockHttpServletRequest.setParameters
 * takes, gathering repeated names into one array in order of appearance. Any parsing failure is
 * rethrown as WebException with the input string in the message.
 */
package com.garnonia.pafa.web.testing;

import com.garnonia.pafa.web.WebException;

import java.util.HashMap;
import java.util.Map;

public class FormParamsParser {

	/**
	 * 解析form格式的参数
	 * 
	 * @param paramsString
	 *            returnUrl=/system/user/index&random=用户名&password=口令
	 * @return
	 */
	public Map<String, String[]> parse(String paramsString) {
		try {
			return _parse(paramsString);
		} catch (Exception ex) {
			throw new WebException("ParamsString[" + paramsString + "] format error:" + ex.getMessage(), ex);
		}
	}

	/**
	 * 解析form格式的参数
	 * 
	 * @param paramsString
	 *            returnUrl=/system/user/index&random=用户名&password=口令&rtnUrl=help.jsp&rtnUrl=help.jsp
	 * @return
	 */
	private Map<String, String[]> _parse(String paramsString) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// Splits on & and = only, with no URL decoding. "a=b=c" keeps only "b". "a=" or "a" leaves
		// no datas[1], so the index error is wrapped by parse.
		String[] pairParams = paramsString.split("&");
		for (String pairParam : pairParams) {
			String[] datas = pairParam.split("=");
			// The key is trimmed and the value is kept as written.
			String key = datas[0].trim();
			String value = datas[1];
			// A repeated key grows its array by one. rtnUrl=help.jsp&rtnUrl=help.jsp gives
			// rtnUrl=["help.jsp","help.jsp"].
			if (params.containsKey(key)) {
				// 存在
				String[] old = params.get(key);
				String[] news = new String[old.length + 1];
				for (int i = 0; i < old.length; i++) {
					news[i] = old[i];
				}
				news[old.length] = value;
				params.put(key, news);
			} else {
				params.put(key, new String[] { value });
			}
		}
		return params;
	}
}
