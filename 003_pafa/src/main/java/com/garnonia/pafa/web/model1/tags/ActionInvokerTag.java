/*
 * Runs a named action from a JSP page and exposes its result. doStartTag publishes the tag's
 * parameter map as a request attribute while the body runs. doEndTag then invokes the action with
 * that map, stores a non-null result under resultVar when one is named, removes the attribute and
 * replaces the map.
 */
package com.garnonia.pafa.web.model1.tags;

import com.garnonia.pafa.appclient.DefaultActionClient;
import com.garnonia.pafa.appclient.ServiceResults;
import com.garnonia.pafa.appclient.WebPafaAcClientResolver;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 
 * action请求的调用
 * 其完成的设置，可以通过jsp内置标签和变量动态完成
 * 
 * 
 */
public class ActionInvokerTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Request attribute key for the parameter map; the attribute exists only between doStartTag
	 * and doEndTag.
	 */
	public static final String ATTR_KEY = "ACTION_IVK_PARAMS";
	
	//action名称
	private String beanName;
	//对action结果放置在变量中的变量名
	private String resultVar;
	//action参数
	private Map<Object,Object> actionParams = new HashMap<Object, Object>();

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getResultVar() {
		return resultVar;
	}

	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}


	public int doStartTag() throws JspException {
		// The request holds the same map instance that the action later receives, so entries added
		// through this attribute during the body become action parameters.
		pageContext.getRequest().setAttribute(ATTR_KEY, actionParams);
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		//执行调用后移除之前放置的动作参数
		process();
		pageContext.getRequest().removeAttribute(ATTR_KEY);
		// a pooled tag starts its next use without these parameters
		actionParams = new HashMap<Object, Object>();
		return super.doEndTag();
	}

	public Map<Object, Object> getActionParams() {
		return actionParams;
	}

	
	public void setActionParams(Map<Object, Object> actionParams) {
		this.actionParams = actionParams;
	}
    
	/**
	 * 处理实际的action调用
	 * @throws JspException
	 */
	private void process() throws JspException {
		try{
			ServiceResults results = _invokeAction(beanName, actionParams);
			//根据结果，设置变量内容
			if(results != null && resultVar != null){
				pageContext.getRequest().setAttribute(resultVar, results);
			}
		}catch (Exception ex) {
			// Any exception from the client, checked or not, reaches the page as a JspException
			// that keeps the original as its cause.
			throw new JspException(ex.getMessage(), ex);
		}
	}
	
	private ServiceResults _invokeAction(String actionName, Map<Object,Object> params){
		// A new client is built on every call; afterPropertiesSet runs after the action name and
		// the resolver's default client are set and before invoke.
		DefaultActionClient invokeHandle = new DefaultActionClient();
		invokeHandle.setActionName(actionName);
		invokeHandle.setPafaAcClient(WebPafaAcClientResolver.getInstance().getDefaultPafaAcClientBean());
		invokeHandle.afterPropertiesSet();
		return invokeHandle.invoke(params);
	}
}
