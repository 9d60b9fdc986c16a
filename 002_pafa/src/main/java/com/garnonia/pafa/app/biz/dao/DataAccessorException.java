package com.garnonia.pafa.app.biz.dao;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

/**
 * <p>Project :PAFA-APP</p>
 */
public class DataAccessorException extends PafaAppException {
	
	/**
	 * Keeps instances serialized by the current class readable; change it only when the serialized
	 * form changes.
	 */
	private static final long serialVersionUID = 1877349865004895122L;

	public DataAccessorException() {
		super();

	}

	public DataAccessorException(int inCode) {
		super(inCode);

	}

	public DataAccessorException(int inCode, Throwable inCause) {
		super(inCode, inCause);

	}

	public DataAccessorException(Throwable inCause) {
		super(inCause);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 */
	public DataAccessorException(int inCode, String inMsg) {
		super(inCode, inMsg);

	}

	/**
	 * @param inMsg
	 */
	public DataAccessorException(String inMsg) {
		super(inMsg);

	}

	/**
	 * @param inCode
	 * @param inMsg
	 * @param inCause
	 */
	public DataAccessorException(int inCode, String inMsg, Throwable inCause) {
		super(inCode, inMsg, inCause);

	}

	/**
	 * @param inMsg
	 * @param inCause
	 */
	public DataAccessorException(String inMsg, Throwable inCause) {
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
	public DataAccessorException(String inUser, String inMsg,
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
	public DataAccessorException(String inUser, String inMsg,
			long inComponentType, String inErrorTypeValue,
			long inErrorMsgType, String[] inErrorParams, long inStatus) {
		super(inUser, inMsg, inComponentType, inErrorTypeValue,
				inErrorMsgType, inErrorParams, inStatus);

	}

	/**
	 * Unlike the other constructors here, this one takes the component type and error type as
	 * strings, which lets callers pass the class name and a code such as "SYSERR".
	 */
	public DataAccessorException(String inMsg, String inComponentTypeValue,
			String inErrorTypeValue, String inErrorMsg, Throwable inTh) {
		super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);

	}

	/**
	 * @param inPafaStatus
	 */
	public DataAccessorException(PAFAExceptionStatus inPafaStatus) {
		// Lets an existing status be raised again as a data access failure.
		super(inPafaStatus);
	}
}
