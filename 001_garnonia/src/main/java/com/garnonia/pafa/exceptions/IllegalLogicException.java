package com.garnonia.pafa.exceptions;

public class IllegalLogicException extends PafaException {
    /**
     * Constructor for IllegalLogicException.
     *
     * @param s
     */
    public IllegalLogicException(String s) {
        super(s);
    }

    /**
     * Constructor for IllegalLogicException.
     *
     * @param code
     * @param s
     */
    public IllegalLogicException(int code, String s) {
        super(code, s);
    }

    /**
     * Constructor for IllegalLogicException.
     *
     * @param code
     * @param s
     * @param ex
     */
    public IllegalLogicException(int code, String s, Throwable ex) {
        super(code, s, ex);
    }

    /**
     * Constructor for IllegalLogicException.
     *
     * @param s
     * @param ex
     */
    public IllegalLogicException(String s, Throwable ex) {
        super(s, ex);
    }
}
