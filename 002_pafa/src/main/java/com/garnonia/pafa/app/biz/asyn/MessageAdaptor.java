package com.garnonia.pafa.app.biz.asyn;

import com.garnonia.pafa.app.dto.ServiceRequest;

import javax.jms.Message;

/**
 * Every asynchronized service has its own message adaptor.
 * To invoke service, one must send message with its uuid, and when message controller receives messages, one can use it to choose 
 * service.
 */
public interface MessageAdaptor {
	/**
     * Message controller retrieve message and adapt it to general service request 
     * @param msg
     * @return
     */
    public ServiceRequest adaptMessage(Message msg);
}
