package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * 
 * 异步调用消息接收MDB
 * 
 */
public class MDBAsyncMessageReceiver extends AsyncMessageDispatcher implements
		MessageDrivenBean, MessageListener {
	private static final long serialVersionUID = 1L;

	/**
	 * 设置EJB上下文
	 * 
	 * @param ejbContext
	 *            MessageDrivenContext
	 * 
	 * @throws EJBException if an unexception error occured
	 */
	public void setMessageDrivenContext(MessageDrivenContext ejbContext) throws EJBException {
		// unused
	}

	/**
	 * 构造函数
	 * 
	 * @throws EJBException
	 *             if an unexception error occured
	 */
	public void ejbCreate() throws EJBException {
		// unused
	}

	/**
	 * 接收消息并转发
	 * 
	 * @param msg
	 *            Message
	 */
	public void onMessage(Message msg) {
		ServiceRequest request = null;
		try {
			// A non-ObjectMessage or a non-ServiceRequest payload fails with ClassCastException; a
			// JMS read failure is rethrown to the container as AsyncInvokeException.
			request = (ServiceRequest) ((ObjectMessage) msg).getObject();
		} catch (JMSException e) {
			throw new AsyncInvokeException(e.getMessage(), e);
		}
		// Dispatch failures are logged by the base class and not rethrown, so onMessage returns
		// normally.
		this.dispatchRequest(request);
	}

	/**
	 * 删除
	 * 
	 * @throws EJBException
	 *             if an unexception error occured
	 */
	public void ejbRemove() throws EJBException {
		// unused
	}
}
