/*
 * Sends each service request as a JMS object message to a configured queue. The factory and queue
 * must be set first; afterPropertiesSet then creates and starts one connection, and every
 * doService call reuses it to open a short-lived session and sender. A call returns success once
 * the message is handed to JMS, and JMS failures are rethrown as BusinessServiceException with a
 * fixed message.
 */
package com.garnonia.pafa.app.biz.service.impl;

import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.biz.service.DomainService;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Description: 异步消息发送实现 利用JMS实现异步消息发送的功能
 */
public class MessengerDS extends DomainService {
	/**
	 * Passed as the error message argument of BusinessServiceException, one for send failures and
	 * one for connection start failures.
	 */
	public static final String SEND_MESSAGE_FAILURE = "MessengerDS send message failure";
	public static final String START_CONNECTION_FAILURE = "MessengerDS start connection failure";

	private QueueConnectionFactory queueConnectionFactory;
	/**
	 * Created once in afterPropertiesSet and shared by all doService calls.
	 */
	private QueueConnection queueConnection;
	private Queue queue;

	public ServiceResponse doService(ServiceRequest request)
			throws BusinessServiceException {

		QueueSender sender = null;
		QueueSession queueSession = null;
		try {
			// Non-transacted with auto acknowledge, so the send needs no commit.
			queueSession = queueConnection.createQueueSession(false,
					Session.AUTO_ACKNOWLEDGE);
			sender = queueSession.createSender(queue);
			ObjectMessage objMsg = queueSession.createObjectMessage();
			objMsg.setObject(request);
			sender.send(objMsg);
			// These closes run on success; if a JMS call fails, the session, and with it the
			// sender, is closed in the catch block.
			sender.close();
			queueSession.close();
		} catch (JMSException jmsEx) {
			// A null session means createQueueSession itself threw, so there is nothing to close.
			if (queueSession != null) {
				try {
					queueSession.close();
				} catch (JMSException closeEx) {
					// the original failure is reported below
				}
			}
			// Arguments map to message null, component type this class name, error type SYSERR,
			// and the fixed error text, with the JMS exception as cause.
			throw new BusinessServiceException(null, this.getClass().getName(),
					"SYSERR", SEND_MESSAGE_FAILURE, jmsEx);
		}
		// Success here only means JMS accepted the message; nothing waits for a consumer.
		ServiceResponse response = new ServiceResponse();
		response.setSuccess(true);
		return response;
	}

	public void afterPropertiesSet() throws BusinessServiceException {
		try {
			// Requires queueConnectionFactory to be set before the container calls this method.
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueConnection.start();
		} catch (JMSException jmsEx) {
			throw new BusinessServiceException(null, this.getClass().getName(),
					"SYSERR", START_CONNECTION_FAILURE, jmsEx);
		}
	}

	public Queue getQueue() {
		return queue;
	}

	public void setQueue(Queue queue) {
		this.queue = queue;
	}

	public QueueConnectionFactory getQueueConnectionFactory() {
		return queueConnectionFactory;
	}

	public void setQueueConnectionFactory(
			QueueConnectionFactory queueConnectionFactory) {
		this.queueConnectionFactory = queueConnectionFactory;
	}

}
