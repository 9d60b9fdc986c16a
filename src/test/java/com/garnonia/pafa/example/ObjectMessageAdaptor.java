package com.garnonia.pafa.example;

import com.garnonia.pafa.app.biz.asyn.MessageAdaptor;
import com.garnonia.pafa.app.dto.ServiceRequest;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The example's message adaptor: the messages it takes carry the request itself (MessengerDS).
 */
public class ObjectMessageAdaptor implements MessageAdaptor {

	/**
	 * Only an ObjectMessage holding a ServiceRequest adapts; any other message or payload fails
	 * with ClassCastException, and a JMS read failure becomes IllegalArgumentException.
	 */
	public ServiceRequest adaptMessage(Message msg) {
		try {
			return (ServiceRequest) ((ObjectMessage) msg).getObject();
		} catch (JMSException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
