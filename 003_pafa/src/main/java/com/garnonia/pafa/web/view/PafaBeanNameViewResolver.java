/*
 * Resolves a view name to a View bean in the application context named prefix + viewName + suffix.
 * For example, prefix v. with an empty suffix turns home into bean v.home.
 */
package com.garnonia.pafa.web.view;

import java.util.Locale;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.springframework.web.servlet.view.UrlBasedViewResolver;

/**
 * 根据BeanId解析View
 * 
 */
public class PafaBeanNameViewResolver extends UrlBasedViewResolver {
	
	public PafaBeanNameViewResolver(){
		// A view class is set because UrlBasedViewResolver requires one; the views here come only
		// from beans.
		super.setViewClass(AbstractUrlBasedView.class);
	}
	
	@Override
	public View resolveViewName(String viewName, Locale locale) throws BeansException {
		ApplicationContext context = getApplicationContext();
		String beanName = getPrefix()+viewName+getSuffix();
		if (!context.containsBean(beanName)) {
			// Allow for ViewResolver chaining...
			return null;
		}
		return context.getBean(beanName, View.class);
	}
}
