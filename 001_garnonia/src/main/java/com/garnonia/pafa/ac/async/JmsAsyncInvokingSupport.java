/*
 * Sends each ServiceRequest as a JMS ObjectMessage through a JmsTemplate's default destination.
 * The template is either injected or fetched by jmsTemplateBeanName from the application context
 * on first send; the on/off switch comes from the base class.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jms.core.JmsTemplate;

/**
 * 异步调用支持
 * 
 */
public class JmsAsyncInvokingSupport extends AbstractAsyncInvokingSupport implements
		ApplicationContextAware {
	private JmsTemplate jmsTemplate;
	private String jmsTemplateBeanName;
	private ApplicationContext applicationContext;

	private JmsTemplate _getJmsTemplate() {
		// One of the template or its bean name must be configured; the bean-name path also needs
		// setApplicationContext to have run.
		if (jmsTemplate == null && jmsTemplateBeanName == null) {
			throw new AsyncInvokeException("jmsTemplate is null");
		}
		if (jmsTemplate == null) {
			synchronized (this) {
				try {
					jmsTemplate = (JmsTemplate) applicationContext.getBean(jmsTemplateBeanName);
				} catch (Exception ex) {
					throw new AsyncInvokeException("Bean[" + jmsTemplateBeanName + "]Not found or Not a instance of "
							+ JmsTemplate.class.getName(), ex);
				}
			}
		}
		// Set on every call, replacing any converter configured on the template, so sends always
		// use ObjectMessage serialization.
		jmsTemplate.setMessageConverter(new DefaultObjectMessageConverter());
		return jmsTemplate;
	}

	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}


	/**
	 * 异步调用服务
	 * 
	 * @param request
	 */
	@Override
	public void asyncInvoke(final ServiceRequest request) {
		_getJmsTemplate().convertAndSend(request);

	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public String getJmsTemplateBeanName() {
		return jmsTemplateBeanName;
	}

	public void setJmsTemplateBeanName(String jmsTemplateBeanName) {
		this.jmsTemplateBeanName = jmsTemplateBeanName;
	}

}
