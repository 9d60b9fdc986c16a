package com.garnonia.pafa.exceptions;

/**
 * PafaException for communication failures; it only forwards its constructors.
 */
public class CommunicationException extends PafaException {

    /**
     * Constructor for CommunicationException.
     *
     * @param s
     */
    public CommunicationException(String s) {
        super(s);
    }

    /**
     * Constructor for CommunicationException.
     *
     * @param s
     * @param ex
     */
    public CommunicationException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Constructor for CommunicationException.
     *
     * @param ex
     */
    public CommunicationException(Throwable ex) {
        super(ex);
    }
}
