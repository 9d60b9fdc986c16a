package com.garnonia.pafa.exceptions;

public class IllegalDataException extends PafaException {
    /**
     * Constructor for IllegalDataException.
     */
    public IllegalDataException() {
        super();
    }

    /**
     * Constructor for IllegalDataException.
     *
     * @param s
     */
    public IllegalDataException(String s) {
        super(s);
    }

    /**
     * Constructor for IllegalDataException.
     *
     * @param s
     * @param ex
     */
    public IllegalDataException(String s, Throwable ex) {
        super(s, ex);
    }
}
