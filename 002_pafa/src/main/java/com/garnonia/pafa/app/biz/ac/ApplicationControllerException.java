package com.garnonia.pafa.app.biz.ac;

import com.garnonia.pafa.core.exceptions.PafaAppException;

/**
 * 业务模块应用框架操作异常类，对内辅助框架操作，对外提供可读性较强的报错信息。
 * 
 * @see PafaAppException
 */
public class ApplicationControllerException extends PafaAppException {

	/**
	 * Fixed serialization id. Keep it unchanged so that instances sent to remote callers still
	 * deserialize there.
	 */
	private static final long serialVersionUID = -6814081746628061319L;

	/**
     * ApplicationControllerException.
     */
    public ApplicationControllerException() {
        // All constructors pass straight to PafaAppException.
        super();
    }

    /**
     * ApplicationControllerException.
     * 
     * @param cause
     *            Throwabl异常。
     */
    public ApplicationControllerException(Throwable cause) {
        super(cause);
    }

    /**
     * ApplicationControllerException.
     * 
     * @param message
     *            String 异常描述。
     */
    public ApplicationControllerException(String message) {
        super(message);
    }

    /**
     * ApplicationControllerException.
     * 
     * @param message
     *            String 异常描述。
     * @param cause
     *            Throwabl异常。
     */
    public ApplicationControllerException(String message, Throwable cause) {
        super(message, cause);
    }
}
