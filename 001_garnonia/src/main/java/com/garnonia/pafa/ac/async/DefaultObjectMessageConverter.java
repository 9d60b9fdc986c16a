/*
 * Converts between JMS ObjectMessages and their serialized payloads; JmsAsyncInvokingSupport
 * installs it on its template before sending requests.
 */
package com.garnonia.pafa.ac.async;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;

/**
 * 默认消息转换
 * 
 */
class DefaultObjectMessageConverter implements MessageConverter {

	@Override
	public Object fromMessage(Message message) throws JMSException, MessageConversionException {

		// Any message that is not an ObjectMessage fails here with a ClassCastException.
		return ((ObjectMessage) message).getObject();

	}

	@Override
	public Message toMessage(Object object, Session session) throws JMSException, MessageConversionException {
		// The object must be Serializable or the cast fails.
		return session.createObjectMessage((Serializable) object);
	}
}
