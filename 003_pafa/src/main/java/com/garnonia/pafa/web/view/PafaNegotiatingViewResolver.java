/*
 * Chooses, for each view name, among several URL-based view resolvers keyed by protocol name. The
 * key comes from the request parameter named by retViewTypeParameterName. Without that parameter,
 * the key is the text after the last dot in the view name, and that part is stripped before
 * delegation. Otherwise the resolver under the key default is used. Null means no resolver
 * applied, so later resolvers in the chain can try.
 */
package com.garnonia.pafa.web.view;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.Ordered;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.WebApplicationObjectSupport;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.view.UrlBasedViewResolver;

/**
 * 根据视图类型选择视图
 * 
 */
public class PafaNegotiatingViewResolver extends WebApplicationObjectSupport
		implements ViewResolver, Ordered {
	/**
	 * Highest precedence by default, so this resolver is consulted before the others.
	 */
	private int order = Ordered.HIGHEST_PRECEDENCE;

	private Map<String, UrlBasedViewResolver> viewResolvers;

	private String retViewTypeParameterName ="pafaRetViewType";
	
	public View resolveViewName(String viewName, Locale locale) throws Exception {
		if(viewResolvers==null || viewResolvers.size() == 0){
			return null;
		}
		
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		// Works only with a servlet request bound to the current thread; otherwise the assertion
		// throws.
		Assert.isInstanceOf(ServletRequestAttributes.class, attrs);
		HttpServletRequest request = ((ServletRequestAttributes) attrs).getRequest();
		
		//获取参数retViewTypeParameterName（）参数中指定的返回类型
		String retProtocol = request.getParameter(this.retViewTypeParameterName);
		if(StringUtils.hasText(retProtocol)){
			UrlBasedViewResolver resolver = viewResolvers.get(retProtocol);
			if(resolver!=null){
				// An explicit parameter value passes the view name unchanged. An unknown value
				// returns null without trying default.
				return resolver.resolveViewName(viewName, locale);
			}
		}else{
			//若映射参数retViewTypeParameterName不存在，则根据视图命名规则
			retProtocol = getRetProtoclByViewName(viewName);
			
			if(retProtocol!=null){
				UrlBasedViewResolver resolver = viewResolvers.get(retProtocol);
				if(resolver != null){
					// For example, user/list.json with a json resolver is resolved as user/list.
					viewName = filtRetProtocl(viewName);
					return resolver.resolveViewName(viewName, locale);
				}
			}
			
			// Also reached when the extension names no resolver; the view name then keeps its dot
			// part, so a.b stays a.b.
			UrlBasedViewResolver resolver = viewResolvers.get("default");
			if(resolver != null){
				return resolver.resolveViewName(viewName, locale);
			}
		}
		
		return null;
	}
	
	/**
	 * Drops the text from the last dot on; a name without a dot is returned unchanged.
	 */
	public static String filtRetProtocl(String viewName){
		int idx = viewName.lastIndexOf('.');
		String ret= viewName;
		if(idx != -1){
			ret = viewName.substring(0, idx);
		}
		return ret;
	}
	
	/**
	 * Returns the text after the last dot, or null when there is no dot. A dot in a directory
	 * segment also counts, so v1.2/page gives 2/page.
	 */
	public String getRetProtoclByViewName(String viewName){
		int idx = viewName.lastIndexOf('.');
		String ret= null;
		if(idx != -1){
			ret = viewName.substring(idx+1);
		}
		return ret;
	}

	public int getOrder() {
		return order;
	}

	public Map<String, UrlBasedViewResolver> getViewResolvers() {
		return viewResolvers;
	}

	public void setViewResolvers(Map<String, UrlBasedViewResolver> viewResolvers) {
		this.viewResolvers = viewResolvers;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getRetViewTypeParameterName() {
		return retViewTypeParameterName;
	}

	public void setRetViewTypeParameterName(String retViewTypeParameterName) {
		this.retViewTypeParameterName = retViewTypeParameterName;
	}
}
