/*
 * Writes handler results straight to the response as JSON when the handler class implements Rest,
 * and leaves all other handlers to normal view resolution. responseJson sets the default content
 * type only if none is set yet. It then turns the return value into a JSON string and flushes it
 * through the response writer.
 */
package com.garnonia.pafa.web.view;

import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.bind.map.Bean2Map;
import com.garnonia.pafa.web.Rest;
import com.garnonia.pafa.web.WebException;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.annotation.ModelAndViewResolver;

public class JsonModelAndViewResolver implements ModelAndViewResolver{
	private String defaultContentType = "text/html";
	private Log log = LogFactory.getLog(getClass());
	
	
	public ModelAndView resolveModelAndView(Method handlerMethod,
			Class handlerType, Object returnValue,
			ExtendedModelMap implicitModel, NativeWebRequest webRequest) {

		// 如果是Rest服务
		if(Rest.class.isAssignableFrom(handlerType)){
			// 直接响应到流
			
			try {
				HttpServletResponse response = (HttpServletResponse)webRequest.getNativeResponse(HttpServletResponse.class);
				responseJson(returnValue, response);
			} catch (IOException e) {
				throw new WebException(e.getMessage(), e);
			}
			// Returning null rather than UNRESOLVED tells Spring the response is already handled,
			// so no view is rendered.
			return null;
		}
			
		
		
		// UNRESOLVED hands the result back to the next resolver or to the default handling.
		return UNRESOLVED;
	}

	public void responseJson(Object returnValue, HttpServletResponse response)
			throws IOException {
		if(!StringUtils.hasText(response.getContentType())){
			response.setContentType(defaultContentType);
		}
		
		String resp=null;
		if(returnValue==null){
		    // A null result becomes an empty object.
		    resp = "{}";
		}else{
		    if(returnValue instanceof String ||
			    returnValue instanceof Number ||
			    returnValue instanceof Boolean){
			// Scalars are wrapped under resultCode; for example, returning 42 writes
			// {resultCode:"42"}.
			resp="{resultCode:\""+escapeJsonString(returnValue.toString())+"\"}";
		    }else{
			    Object ret;
				// For a ModelAndView only its model is serialized; any other object goes through
				// Bean2Map before JSON conversion.
				if(returnValue instanceof ModelAndView){
					ret = ((ModelAndView)returnValue).getModel();
				}else{
					ret = returnValue;
				}
				returnValue = Bean2Map.toMap(ret);
			resp = JsonSerialization.toJson(returnValue).toString();
		    }
		}
		Writer out = response.getWriter();
		if(log.isInfoEnabled()){
			log.info("Rest result="+resp);
		}
		out.write(resp);
		out.flush();
	}

	private static String escapeJsonString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	public String getDefaultContentType() {
		return defaultContentType;
	}

	public void setDefaultContentType(String defaultContentType) {
		this.defaultContentType = defaultContentType;
	}

}
