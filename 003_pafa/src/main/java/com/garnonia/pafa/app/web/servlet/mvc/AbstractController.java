/*
 * Base controller that wraps Spring's request handling with PAFA concerns. It seeds the thread
 * context with a generated transaction ID and the remote user, so ACDispatcher can copy them into
 * outgoing requests. It can limit concurrent requests per URI within one HTTP session, and it
 * rewrites row-limit failures into a PafaWebException with a fixed message. Subclasses supply
 * handleRequestInternal and call dispatchService to reach an ApplicationController.
 */
package com.garnonia.pafa.app.web.servlet.mvc;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.logging3.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.LastModified;

public abstract class AbstractController extends
		org.springframework.web.servlet.mvc.AbstractController {

	public static final String REMOTE_ERROR = "Remote Exception while invoking AC.";

	public static final String UNKOWN_ERROR = "Unkown Exception while invoking AC.";
	protected Logger tracer = (Logger)PafaCoreContexton.getInstance().getTracer();

	/*
	 * declare controller method ,each controller sub-class need to implements
	 * this method.
	 */

	protected abstract ModelAndView handleRequestInternal(

	HttpServletRequest request, HttpServletResponse response) throws Exception;

	/*
	 * 声明一个方法允许子controller通过调用和父类同样签名的方法从web层调用到applicationController.
	 * (if necessary)
	 */

	protected ServiceResponse dispatchService(
			ServiceRequest serviceRequest, String appController)
			throws PafaWebException {
		return ACDispatcher.dispatchService(serviceRequest, appController);
	}

	//加上了会话级别的同步
	/*
	 * @see
	 * org.springframework.web.servlet.mvc.AbstractController#handleRequest(javax
	 * .servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	private int maxRequestCount=1;
	/**
	 * Declared final so subclasses cannot skip the thread-context setup, the per-session request
	 * counter or the row-limit translation.
	 */
	public final ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = null;


		checkAndPrepare(request, response, this instanceof LastModified);
		// Passing false means no session is created; when no session already exists, the
		// concurrency limit below is not applied.
		HttpSession session = request.getSession(false);
		String strReqUrl = request.getRequestURI();
		
		//初始化线程变量传递交易ID,用户工号
		if ((PafaAppCommonContexton.getInstance().getThreadContext() != null)) {
			// The transaction ID is replaced only when an ID generator is configured; whenever a
			// thread context exists, the user ID is overwritten, with null for an unauthenticated
			// request.
			if ((PafaAppCommonContexton.getInstance().getIDGenerator() != null))
				PafaAppCommonContexton.getInstance().getThreadContext()
						.putTxnID(
								PafaAppCommonContexton
										.getInstance()
										.getIDGenerator()
										.getID());
			PafaAppCommonContexton.getInstance().getThreadContext().putUserID(request.getRemoteUser());
		}
		
		try {
			// A session attribute keyed by the request URI counts in-flight requests for that URI.
			// With maxRequestCount 1, the first request finds no attribute, so its count stays 0,
			// passes the check and is stored as 1. A second request to the same URI in the
			// meantime reads 1, fails 1 >= 1 and is rejected. When the first request finishes, the
			// count drops to 0 and the attribute is removed.
			if (isSynchronizeOnSession()&&session!=null) {
			  int curReqeustCount=0;
			  synchronized (session) {
			  if(session.getAttribute(strReqUrl)==null){
				  session.setAttribute(strReqUrl,new Integer(1));
			  }else{
				  curReqeustCount=Integer.parseInt(session.getAttribute(strReqUrl).toString());
			      }
			  if(curReqeustCount>=this.maxRequestCount){
			   	 throw new PafaWebException("The request that you submited hadn't ended, please submit later！");
			     }
			  session.setAttribute(strReqUrl,new Integer(++curReqeustCount));
			  }
			  try{
				  mav = this.handleRequestInternal(request, response);
			  }catch(Throwable e){
				  // The counter is also released on failure; without this, the URI would stay
				  // blocked for the rest of the session.
				  synchronized (session) {
					 curReqeustCount=Integer.parseInt(session.getAttribute(strReqUrl).toString());
				  	 --curReqeustCount;
				  	 if(curReqeustCount<=0){
				   		session.removeAttribute(strReqUrl);
				   	}else{
				   		session.setAttribute(strReqUrl,new Integer(curReqeustCount));
				   	}
				  }
				  throw e;
			  }

			synchronized(session){
					curReqeustCount=Integer.parseInt(session.getAttribute(strReqUrl).toString());
				  	 --curReqeustCount;
				  	 if(curReqeustCount<=0){
				   		session.removeAttribute(strReqUrl);
				   	}else{
				   		session.setAttribute(strReqUrl,new Integer(curReqeustCount));
				   	}
			}

			} else {
				// No synchronization on session demanded at all...
				mav = this.handleRequestInternal(request, response);
			}

		} catch (Exception e) {
			// The cause's toString is checked before the message. A match replaces the original
			// with a PafaWebException carrying a fixed row-limit message. The busy-URI rejection
			// thrown above also passes through here and is rethrown unchanged.
			if (e.getCause() != null
					&& e.getCause().toString().indexOf(
							"result has exceeded the maxRowCount limit!") >= 0)
				throw new PafaWebException(
						"The size of result has exceeded the maxRowCount limit！");
			if (e.getMessage() != null
					&& e.getMessage().indexOf(
							"result has exceeded the maxRowCount limit!") >= 0)
				throw new PafaWebException(
						"The size of result has exceeded the maxRowCount limit！");
			else
				throw e;
		}
		return mav;

	}
}
