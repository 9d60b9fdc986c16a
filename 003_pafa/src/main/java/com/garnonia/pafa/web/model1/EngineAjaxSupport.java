/*
 * Handles an ajax request. It looks up a request definition by the reqId parameter and includes
 * each of that definition's files. When the definition ignores file output, those files run
 * through a wrapper that discards their output. It then writes the AjaxResult they filled in as
 * JSON, or "{}" when it is empty, straight to the original response.
 */
package com.garnonia.pafa.web.model1;

import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;
import com.garnonia.pafa.web.model1.utils.RequestDefined;
import com.garnonia.pafa.web.model1.utils.RequestDefinedPools;
import com.garnonia.pafa.web.model1.utils.RequestIncludeFile;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EngineAjaxSupport {
	private static final String PARAM_NAME_REQ_ID = "reqId";
	private Log logger = LogFactory.getLog(EngineAjaxSupport.class);

	protected void doEngineAjax(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ServletResponse repsonseWrap = response;
		response.setContentType("text/html");
		String reqId = request.getParameter(PARAM_NAME_REQ_ID);
		// The value is trimmed before it is checked, so a missing or blank reqId fails with
		// PafaRuntimeException.
		if (reqId == null || (reqId = reqId.trim()).length() == 0) {
			throw new PafaRuntimeException("No param[" + PARAM_NAME_REQ_ID
					+ "].");
		}
		// This is fetched before the includes run, so each included file adds entries to this same
		// request-scoped map.
		AjaxResult ajaxResult = AjaxResult.createToRequest(request);
		RequestDefined reqDefined = RequestDefinedPools.get().get(reqId);
		// The definition is stored on the request, where the included files, which share this
		// request, can read it.
		request.setAttribute("REQ_DEFINED_KEY", reqDefined);
		HttpServletResponse originalResponse = (HttpServletResponse) repsonseWrap;
		// With ResponseWrap, the included files write into a sink. The final JSON still goes to
		// originalResponse, which is not wrapped.
		if (reqDefined.isIgnoreFileOutput()) {
			repsonseWrap = new ResponseWrap(originalResponse);
		}
		List<RequestIncludeFile> execFiles = reqDefined.getIncludesFiles();
		if (execFiles != null && execFiles.size() > 0) {
			for (int i = 0; i < execFiles.size(); i++) {
				long t1 = System.currentTimeMillis();
				if (logger.isDebugEnabled()) {
					logger.debug("Begin execute[" + execFiles.get(i).getFile()
							+ "]");
				}
				request.getRequestDispatcher(execFiles.get(i).getFile())
						.include(request, repsonseWrap);
				long t2 = System.currentTimeMillis();
				if (logger.isDebugEnabled()) {
					logger.debug("End execute["
							+ execFiles.get(i).getFile() + "],use "
							+ (t2 - t1) + "ms");
				}
			}
		}
		String respJson = null;
		if (ajaxResult.size() > 0) {
			respJson = JsonSerialization.toJson(ajaxResult).toString();
			Object temp = ajaxResult.get("pafaDisableLog");
			// new Boolean(String) is true only for "true" in any letter case. So
			// pafaDisableLog="TRUE" turns logging off, while "yes" or a missing entry leaves it
			// on.
			boolean enableLog = temp == null ? true : !(new Boolean(temp.toString()));
			if (logger.isInfoEnabled() && enableLog) {
				logger.info("AjaxResult=" + respJson);
			}
		} else {
			respJson = "{}";
			// An empty result is logged only when file output was being ignored.
			if (logger.isInfoEnabled() && reqDefined.isIgnoreFileOutput()) {
				logger.info("AjaxResult=" + respJson);
			}
		}
		// The writer comes from the unwrapped response, so the JSON is sent even when the includes
		// went to the discarding wrapper.
		PrintWriter out = originalResponse.getWriter();
		out.write(respJson);
		out.flush();
	}
}
