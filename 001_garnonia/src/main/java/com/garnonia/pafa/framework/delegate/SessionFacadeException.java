/*
 * Exception extending PafaException whose constructors hand their arguments unchanged to the
 * PafaException constructor with the same parameter list.
 */
package com.garnonia.pafa.framework.delegate;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

public class SessionFacadeException extends PafaException {

	public SessionFacadeException() {
		super();
	}
	
	public SessionFacadeException(String message) {
		super(message);
	}
	
	public SessionFacadeException(String message, Throwable ex) {
		super(message, ex);
	}
	
	public SessionFacadeException(Throwable ex) {
		super(ex);
	}
	
	public SessionFacadeException(PAFAExceptionStatus inPafaStatus) {
		super(inPafaStatus);
	}
	
	/**
	 * Structured form: user, message, component and error type values, message parameters and
	 * status are passed to PafaException as given.
	 */
	public SessionFacadeException(String inUser,String inMsg
				,long inComponentType,String inErrorTypeValue
				,long inErrorMsgType,String inErrorParams[]
				,long inStatus){
		super(inUser,inMsg,inComponentType
				,inErrorTypeValue,inErrorMsgType
				,inErrorParams,inStatus);
	}
	
	/**
	 * Same as the previous constructor, with a cause added before the status.
	 */
	public SessionFacadeException(String inUser,String inMsg
			,long inComponentType,String inErrorTypeValue
			,long inErrorMsgType,String inErrorParams[]
			,Throwable inTh
			,long inStatus){
		super(inUser,inMsg,inComponentType
					,inErrorTypeValue,inErrorMsgType
					,inErrorParams,inTh,inStatus);
	}
	
	

}
