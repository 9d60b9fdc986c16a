/*
 * Wraps mail failures for the messaging classes, passing a message, a cause, or both to
 * PafaException.
 */
package com.garnonia.pafa.messaging;

import com.garnonia.pafa.exceptions.PafaException;

public class MailException extends PafaException {

	public MailException(String sMessage) {
		super(sMessage);
	}

    public MailException(String sMessage, Throwable th) {
        super(sMessage, th);
	}

	public MailException(Throwable th) {
        super(th);
	  }
}
