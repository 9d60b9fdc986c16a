/*
 * Exposes dispatcher services over HTTP with JSON bodies. The path segment names the service, the
 * request body is read to the end and parsed into a parameter map, and the dispatcher's response
 * model is written back as JSON. The method returns null, so no view is rendered. Any failure,
 * including a parse error, is answered with a JSON object holding errorCode "555" and the
 * exception message.
 */
package com.garnonia.pafa.ac.http;

import com.garnonia.pafa.ac.AppDispatcherFactory;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.bind.json.JsonSerialization;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class JsonEsaExporterController {

	@RequestMapping("/http/json/{esaName}")
	public String handle(@PathVariable("esaName")String esaName,	HttpServletRequest request,
            HttpServletResponse response){
		
		try {
		StringWriter sb = new StringWriter(128);
		copyInput(request.getReader(), sb);
		
		String temp = sb.toString();
		Map params = null;
		// Bodies of five characters or fewer, such as "" or "{}", skip parsing and give an empty
		// map; {"a":1} has seven characters and is parsed.
		if(temp.length() > 5){
			params = JsonBindSupport.getInstance().toMap(sb.toString());
		}else{
			params = new HashMap(8);
		}
		
		// Parameters come only from the JSON body; no servlet request parameters or headers are
		// copied in.
		ServiceRequest sr = new ServiceRequest(null);
		sr.setParameters(params);
		sr.setRequestedServiceID(esaName);
		// default to the map protocol
		if(sr.getParameter("pafaxProtocol") == null) {
			sr.setParameter("pafaxProtocol", "map");
		}
		ServiceResponse sResp = AppDispatcherFactory.getInstance().handleRequest(sr);
		Map model = sResp.getModel();
		JsonSerialization.toJson(model, response.getWriter());
		} catch (Throwable e) {
			Map model = new HashMap();
			model.put("errorCode", "555");
			model.put("errorMsg", e.getMessage());
			try {
				JsonSerialization.toJson(model , response.getWriter());
			} catch (IOException e1) {
				
			}
		}
		
		
		return null;//no view
	}

    /**
     * Copies the reader to end of stream in 512-char chunks and returns the char count, which the
     * caller does not use.
     */
    private long copyInput( Reader   input , Writer output )       throws IOException
        {
        char[] buffer = new char[512];
           long count = 0;
            int n = 0;
            while ( -1 != (n = input.read(buffer)) )
            {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
    }
}
