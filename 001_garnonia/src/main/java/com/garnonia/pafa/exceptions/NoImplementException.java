package com.garnonia.pafa.exceptions;

public class NoImplementException extends PafaException {

    /**
     * Constructor for NoImplementException.
     */
    public NoImplementException() {
        super();
    }

    /**
     * Constructor for NoImplementException.
     *
     * @param s
     */
    public NoImplementException(String s) {
        super(s);
    }

    /**
     * Constructor for NoImplementException.
     *
     * @param s
     * @param ex
     */
    public NoImplementException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Constructor for NoImplementException.
     *
     * @param code
     */
    public NoImplementException(int code) {
        super(code);
    }

    /**
     * Constructor for NoImplementException.
     *
     * @param code
     * @param s
     */
    public NoImplementException(int code, String s) {
        super(code, s);
    }

    /**
     * Constructor for NoImplementException.
     *
     * @param code
     * @param s
     * @param ex
     */
    public NoImplementException(int code, String s, Throwable ex) {
        super(code, s, ex);
    }
}
