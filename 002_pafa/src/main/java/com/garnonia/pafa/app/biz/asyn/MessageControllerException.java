/*
 * Application exception used by MessageControllerBean for a remote failure of the controller; it
 * passes the message, component type, error type, error text and cause unchanged to
 * PafaAppException.
 */
package com.garnonia.pafa.app.biz.asyn;

import com.garnonia.pafa.core.exceptions.PafaAppException;

public class MessageControllerException extends PafaAppException{
	private static final long serialVersionUID = 395144227567116573L;
	public MessageControllerException(String inMsg, String inComponentTypeValue, String inErrorTypeValue,
		String inErrorMsg, Throwable inTh) {
		super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
	}
}
