package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.support.converter.MessageConverter;

/**
 * 异步调用支持
 * 
 */
public class JmsAsyncInvokingSupport extends AbstractAsyncInvokingSupport implements
		ApplicationContextAware {
	private JmsTemplate jmsTemplate;
	private String jmsTemplateBeanName;
	private ApplicationContext applicationContext;
	private MessageConverter messageConverter = new DefaultObjectMessageConverter();

	private JmsTemplate _getJmsTemplate() {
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
		// 用自己的转换器，不改共用JmsTemplate的
		_getJmsTemplate().send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				return messageConverter.toMessage(request, session);
			}
		});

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
