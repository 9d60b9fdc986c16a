/*
 * Drives mock HTTP requests through Spring MVC handlers without a running DispatcherServlet. Mock
 * requests are built from a URI, an HTTP method and form or JSON parameters, and they all share
 * the session that the context loader stored in the servlet context. handleRequest tries the
 * bean-name mapping first and the annotation mapping second, and dispatch then runs the matched
 * handler between interceptor callbacks in DispatcherServlet's order. The mappings and adapters
 * are optional injections, so a context may supply either style or both. getServletContext needs
 * the loaded context to be an XmlWebApplicationContext, which is the kind the loaders in this
 * package build.
 */
package com.garnonia.pafa.web.testing;

import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;
import com.garnonia.pafa.testing.BaseTests;
import com.garnonia.pafa.web.WebException;
import com.garnonia.pafa.web.util.JsonToFormParamsUtils;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerAdapter;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.BeanNameUrlHandlerMapping;
import org.springframework.web.servlet.mvc.SimpleControllerHandlerAdapter;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;
import org.springframework.web.servlet.mvc.annotation.DefaultAnnotationHandlerMapping;

public abstract class BaseWebTests extends BaseTests {

	/**
	 * The context loaders store one MockHttpSession under this servlet-context attribute, so every
	 * mock request built here joins the same session.
	 */
	public static final String			DEF_MOCK_SESSION_KEY	= "pafa_test_default_mock_session";

	/**
	 * Optional injections: a bean missing from the context leaves its field null, and
	 * handleRequest then skips that mapping.
	 */
	@Autowired(required = false)
	private DefaultAnnotationHandlerMapping		pafa4HandlerMapping;
	@Autowired(required = false)
	private BeanNameUrlHandlerMapping			pafa3HandlerMapping;
	@Autowired(required = false)
	private SimpleControllerHandlerAdapter		pafa3HandlerAdapter;
	@Autowired(required = false)
	private AnnotationMethodHandlerAdapter		pafa4HandlerAdapter;

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		HandlerExecutionChain chain = null;

		// The bean-name mapping goes first; when it matches, the annotation mapping is never
		// consulted.
		if (pafa3HandlerMapping != null) {
			chain = pafa3HandlerMapping.getHandler(request);

			if (chain != null) {
				// A matching chain without its adapter is reported as an error rather than passed
				// on to the next mapping.
				if (pafa3HandlerAdapter == null) {
					throw new PafaRuntimeException("Not found [" + HandlerAdapter.class.getName() + "] for ["
							+ pafa3HandlerMapping.getClass().getName() + "].");
				}
				return this.dispatch(pafa3HandlerAdapter, chain, request, response);
			}
		}
		// Only reached with chain null, so the annotation mapping is consulted only when the
		// bean-name mapping matched nothing or is absent.
		if (chain == null && pafa4HandlerMapping != null) {
			chain = pafa4HandlerMapping.getHandler(request);

			if (chain != null) {
				if (pafa4HandlerAdapter == null) {
					throw new PafaRuntimeException("Not found [" + HandlerAdapter.class.getName() + "] for ["
							+ pafa4HandlerMapping.getClass().getName() + "].");
				}
				return this.dispatch(pafa4HandlerAdapter, chain, request, response);
			}
		}

		// Thrown whenever neither mapping matched, including when both are absent.
		if (chain == null) {
			throw new PafaRuntimeException("Not found [" + HandlerMapping.class.getName() + "]");
		}
		return null;
	}

	/**
	 * Runs the handler through its interceptor chain, like DispatcherServlet does.
	 */
	private ModelAndView dispatch(HandlerAdapter ha, HandlerExecutionChain mappedHandler,
			HttpServletRequest processedRequest, HttpServletResponse response) throws Exception {
		// Exposes the test's context under the attribute DispatcherServlet uses, so code that
		// looks up the web application context from the request finds it.
		processedRequest.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, super
				.getApplicationContext());
		
		// -1 means no preHandle has succeeded, so the afterCompletion loop then runs zero times.
		int interceptorIndex = -1;

		try {
			HandlerInterceptor[] interceptors = mappedHandler.getInterceptors();
			if (interceptors != null) {
				for (int i = 0; i < interceptors.length; i++) {
					HandlerInterceptor interceptor = interceptors[i];
					// A false result stops dispatch and returns null. The finally block still
					// completes only the interceptors before this one. For example, if the second
					// of three interceptors returns false, interceptorIndex is 0 and only the
					// first gets afterCompletion.
					if (!interceptor.preHandle(processedRequest, response, mappedHandler.getHandler())) {
						return null;
					}
					interceptorIndex = i;
				}
			}

			// Reached only when every preHandle returned true.
			ModelAndView mv = ha.handle(processedRequest, response, mappedHandler.getHandler());

			if (interceptors != null) {
				// postHandle runs in reverse order and is skipped entirely if handle throws.
				for (int i = interceptors.length - 1; i >= 0; i--) {
					HandlerInterceptor interceptor = interceptors[i];
					interceptor.postHandle(processedRequest, response, mappedHandler.getHandler(), mv);
				}
			}
			return mv;
		} finally {
			// Runs after a normal return, an early false and an exception alike, and passes null
			// as the exception in every case.
			this.triggerAfterCompletion(mappedHandler, interceptorIndex, processedRequest, response, null);
		}
	}

	/**
	 * Trigger afterCompletion callbacks on the mapped HandlerInterceptors. Will just invoke afterCompletion for all
	 * interceptors whose preHandle invocation has successfully completed and returned true.
	 * 
	 * @param mappedHandler
	 *            the mapped HandlerExecutionChain
	 * @param interceptorIndex
	 *            index of last interceptor that successfully completed
	 * @param ex
	 *            Exception thrown on handler execution, or {@code null} if none
	 * @see HandlerInterceptor#afterCompletion
	 */
	private void triggerAfterCompletion(HandlerExecutionChain mappedHandler, int interceptorIndex,
			HttpServletRequest request, HttpServletResponse response, Exception ex) throws Exception {

		if (mappedHandler != null) {
			HandlerInterceptor[] interceptors = mappedHandler.getInterceptors();
			if (interceptors != null) {
				// Walks from the last successful interceptor down to index 0, so completion runs
				// in reverse registration order.
				for (int i = interceptorIndex; i >= 0; i--) {
					HandlerInterceptor interceptor = interceptors[i];
					try {
						interceptor.afterCompletion(request, response, mappedHandler.getHandler(), ex);
					} catch (Throwable ex2) {
						logger.error("HandlerInterceptor.afterCompletion threw exception", ex2);
					}
				}
			}
		}
	}

	protected MockHttpServletRequest createMockRequest(String uri) {
		// Each public overload fills the missing arguments with null and delegates to the private
		// four-argument form.
		return createMockRequest(uri, null, null, null);
	}

	protected MockHttpServletRequest createMockRequest(String uri, RequestMethod method) {
		return createMockRequest(uri, method, null, null);
	}

	/**
	 * 
	 * @param uri
	 * @param formParams
	 *            username=dddd&password=eeee
	 * @return
	 */
	protected MockHttpServletRequest createMockRequest(String uri, String formParams) {
		return createMockRequest(uri, null, formParams, null);
	}

	/**
	 * 
	 * @param uri
	 * @param formParams
	 *            username=dddd&password=eeee
	 * @return
	 */
	protected MockHttpServletRequest createMockRequest(String uri, RequestMethod method, String formParams) {
		return createMockRequest(uri, method, formParams, null);
	}

	protected MockHttpServletRequest createMockRequestForJsonParams(String uri, String jsonParams) {
		// The JSON variants pass only jsonParams, which the private form converts to request
		// parameters through JsonToFormParamsUtils.
		return createMockRequest(uri, null, null, jsonParams);
	}

	protected MockHttpServletRequest createMockRequestForJsonParams(String uri, RequestMethod method,
			String jsonParams) {
		return createMockRequest(uri, method, null, jsonParams);
	}

	@SuppressWarnings("unchecked")
	private MockHttpServletRequest createMockRequest(String uri, RequestMethod method, String formParams,
			String jsonParams) {

		// getServletContext must return a context here; for a non-XmlWebApplicationContext it
		// returns null and this method cannot proceed.
		ServletContext servletContext = this.getServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		// Reusing the stored session means attributes set during one mock request are visible to
		// later ones.
		request.setSession((HttpSession) servletContext.getAttribute(DEF_MOCK_SESSION_KEY));
		request.setRequestURI(uri);

		// A null method becomes GET; the enum constant's name, such as "GET", becomes the request
		// method.
		if (method == null) {
			method = RequestMethod.GET;
		}
		request.setMethod(method.toString());

		Map<String, String[]> params = null;
		// JSON parameters are built first, and form parameters then merge over them. putAll
		// replaces whole arrays, so JSON {"a":"1"} with form "a=2" ends as a=["2"].
		if (StringUtils.hasText(jsonParams)) {
			Map jsonMap = null;
			try {
				jsonMap = JsonBindSupport.getInstance().toMap(jsonParams);
			} catch (Exception ex) {
				// The error message quotes the raw JSON text together with the parser's message.
				throw new WebException("PostJson[" + jsonParams + "] format error:" + ex.getMessage(), ex);
			}
			params = new JsonToFormParamsUtils().toHttpParams(jsonMap);
		}
		if (StringUtils.hasText(formParams)) {
			Map<String, String[]> temp = new FormParamsParser().parse(formParams);
			if (params == null) {
				params = temp;
			} else {
				params.putAll(temp);
			}
		}
		// With neither kind of parameter given, the request keeps no parameters.
		if (params != null) {
			request.setParameters(params);
		}
		return request;
	}

	protected ServletContext getServletContext() {
		ApplicationContext temp = super.getApplicationContext();
		// Returns null for any other context type, which makes createMockRequest and
		// getMockSession unusable.
		if (temp instanceof XmlWebApplicationContext) {
			return ((XmlWebApplicationContext) temp).getServletContext();
		}
		return null;
	}

	protected MockHttpSession getMockSession() {
		// Returns the same session object that createMockRequest attaches to every request.
		return (MockHttpSession) this.getServletContext().getAttribute(DEF_MOCK_SESSION_KEY);
	}

	protected MockHttpServletResponse createMockResponse() {
		// A new response is created for each call, so no output carries over between requests.
		MockHttpServletResponse resp = new MockHttpServletResponse();
		return resp;
	}

	public static void main(String[] args) {
		System.out.println(RequestMethod.GET.toString());
	}

	public DefaultAnnotationHandlerMapping getPafa4HandlerMapping() {
		return pafa4HandlerMapping;
	}

	public void setPafa4HandlerMapping(DefaultAnnotationHandlerMapping pafa4HandlerMapping) {
		this.pafa4HandlerMapping = pafa4HandlerMapping;
	}

	public BeanNameUrlHandlerMapping getPafa3HandlerMapping() {
		return pafa3HandlerMapping;
	}

	public void setPafa3HandlerMapping(BeanNameUrlHandlerMapping pafa3HandlerMapping) {
		this.pafa3HandlerMapping = pafa3HandlerMapping;
	}

	public SimpleControllerHandlerAdapter getPafa3HandlerAdapter() {
		return pafa3HandlerAdapter;
	}

	public void setPafa3HandlerAdapter(SimpleControllerHandlerAdapter pafa3HandlerAdapter) {
		this.pafa3HandlerAdapter = pafa3HandlerAdapter;
	}

	public AnnotationMethodHandlerAdapter getPafa4HandlerAdapter() {
		return pafa4HandlerAdapter;
	}

	public void setPafa4HandlerAdapter(AnnotationMethodHandlerAdapter pafa4HandlerAdapter) {
		this.pafa4HandlerAdapter = pafa4HandlerAdapter;
	}

}
