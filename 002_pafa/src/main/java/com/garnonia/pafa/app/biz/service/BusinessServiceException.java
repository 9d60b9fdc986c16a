package com.garnonia.pafa.app.biz.service;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * Description: 业务处理相关的异常
 */
public class BusinessServiceException extends PafaAppException {

	/**
	 * Keeps instances serialized by the current class readable; change it only when the serialized
	 * form changes.
	 */
	private static final long serialVersionUID = -6599669141510862121L;

	public BusinessServiceException() {
		super();

	}

	public BusinessServiceException(int inCode) {
		super(inCode);

	}

	public BusinessServiceException(int inCode, Throwable inCause) {
		super(inCode, inCause);

	}

	public BusinessServiceException(Throwable inCause) {
		super(inCause);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 */
	public BusinessServiceException(int inCode, String inMsg) {
		super(inCode, inMsg);

	}

	/**
	 * @param inMsg
	 */
	public BusinessServiceException(String inMsg) {
		super(inMsg);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 * @param inCause
	 */
	public BusinessServiceException(int inCode, String inMsg, Throwable inCause) {
		super(inCode, inMsg, inCause);

	}

	/**
	 * @param inMsg
	 * @param inCause
	 */
	public BusinessServiceException(String inMsg, Throwable inCause) {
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
	public BusinessServiceException(String inUser, String inMsg,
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
	public BusinessServiceException(String inUser, String inMsg,
			long inComponentType, String inErrorTypeValue,
			long inErrorMsgType, String[] inErrorParams, long inStatus) {
		super(inUser, inMsg, inComponentType, inErrorTypeValue,
				inErrorMsgType, inErrorParams, inStatus);

	}

	/**
	 * Takes the component and error types as strings; MessengerDS uses it with its class name and
	 * "SYSERR".
	 */
	public BusinessServiceException(String inMsg, String inComponentTypeValue,
			String inErrorTypeValue, String inErrorMsg, Throwable inTh) {
		super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);

	}

	/**
	 * @param inPafaStatus
	 */
	public BusinessServiceException(PAFAExceptionStatus inPafaStatus) {
		super(inPafaStatus);
	}
}
