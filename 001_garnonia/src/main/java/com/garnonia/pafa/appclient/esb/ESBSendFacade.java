package com.garnonia.pafa.appclient.esb;

import com.garnonia.amesb.engine.ServerAccessException;
import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;

/**
 * ESB send entry point; ESBSendFacadeImpl wraps it with interceptors and timing logs.
 */
public interface ESBSendFacade  {
	/**
	 * Sends the message synchronously and returns the reply.
	 */
	public Otc synchroSend(Msg msg)throws ServerAccessException;
	
}
