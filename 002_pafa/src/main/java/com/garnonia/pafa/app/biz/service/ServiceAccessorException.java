package com.garnonia.pafa.app.biz.service;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * <p>Project :PAFA-APP</p>
 */
public class ServiceAccessorException extends PafaAppException {
	
	/**
	 * Keeps instances serialized by the current class readable; change it only when the serialized
	 * form changes.
	 */
	private static final long serialVersionUID = 3285587686254682911L;

	public ServiceAccessorException() {
		super();

	}

	public ServiceAccessorException(int inCode) {
		super(inCode);

	}

	public ServiceAccessorException(int inCode, Throwable inCause) {
		super(inCode, inCause);

	}

	public ServiceAccessorException(Throwable inCause) {
		super(inCause);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 */
	public ServiceAccessorException(int inCode, String inMsg) {
		super(inCode, inMsg);

	}

	/**
	 * @param inMsg
	 */
	public ServiceAccessorException(String inMsg) {
		super(inMsg);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 * @param inCause
	 */
	public ServiceAccessorException(int inCode, String inMsg, Throwable inCause) {
		super(inCode, inMsg, inCause);

	}

	/**
	 * @param inMsg
	 * @param inCause
	 */
	public ServiceAccessorException(String inMsg, Throwable inCause) {
		super(inMsg, inCause);

	}

	/**
	 * @param inUser
	 * @param inMsg
	 * @param inComponentType
	 * @param inErrorTypeValue
	 * @param inErrorMsgType
	 * @param inErrorParams
	 * @param inTh
	 * @param inStatus
	 */
	public ServiceAccessorException(String inUser, String inMsg,
			long inComponentType, String inErrorTypeValue, long inErrorMsgType,
			String[] inErrorParams, Throwable inTh, long inStatus) {
		super(inUser, inMsg, inComponentType, inErrorTypeValue, inErrorMsgType,
				inErrorParams, inTh, inStatus);

	}

	/**
	 * @param inUser
	 * @param inMsg
	 * @param inComponentType
	 * @param inErrorTypeValue
	 * @param inErrorMsgType
	 * @param inErrorParams
	 * @param inStatus
	 */
	public ServiceAccessorException(String inUser, String inMsg,
			long inComponentType, String inErrorTypeValue,
			long inErrorMsgType, String[] inErrorParams, long inStatus) {
		super(inUser, inMsg, inComponentType, inErrorTypeValue,
				inErrorMsgType, inErrorParams, inStatus);

	}

	/**
	 * Takes the component and error types as strings, in the same form that MessengerDS passes to
	 * BusinessServiceException.
	 */
	public ServiceAccessorException(String inMsg, String inComponentTypeValue,
			String inErrorTypeValue, String inErrorMsg, Throwable inTh) {
		super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);

	}

	/**
	 * @param inPafaStatus
	 */
	public ServiceAccessorException(PAFAExceptionStatus inPafaStatus) {
		super(inPafaStatus);
	}
}
