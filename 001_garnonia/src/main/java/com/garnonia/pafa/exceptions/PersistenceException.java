package com.garnonia.pafa.exceptions;

public class PersistenceException extends PafaException {
    /**
     * Constructor for PersistenceException.
     *
     * @param s
     */
    public PersistenceException(String s) {
        // A message-only instance gets code 0.
        this(0, s);
    }

    /**
     * Constructor for PersistenceException.
     *
     * @param code
     * @param s
     */
    public PersistenceException(int code, String s) {
        super(code, s);
    }

    /**
     * Constructor for PersistenceException.
     *
     * @param code
     * @param s
     * @param ex
     */
    public PersistenceException(int code, String s, Throwable ex) {
        super(code, s, ex);
    }

    /**
     * Constructor for PersistenceException.
     *
     * @param s
     * @param ex
     */
    public PersistenceException(String s, Throwable ex) {
        super(s, ex);
    }
}
