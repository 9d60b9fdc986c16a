package com.garnonia.pafa.exceptions2.errormessage;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * The ErrorMessageException is the exception for the Error Message
 * related modules.
 */

public class ErrorMessageException extends PafaException
{
	/**
	 * Default Constructor
	 */
	public ErrorMessageException()
	{
		super();
	}

	/**
	 * @param pafaStatus
	 */
	public ErrorMessageException(PAFAExceptionStatus pafaStatus)
	{
		super(pafaStatus);
	}

	/**
	 * @param exception
	 */
	public ErrorMessageException(PafaException exception)
	{
		super(exception);
	}

}
