/*
 * Serves as DataBinder's failure type, carrying a message, a wrapped Castor or file cause, or
 * both, through the matching PafaException constructors.
 */
package com.garnonia.pafa.xml;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * castor load fail
 *
 * <br>
 * <strong>History</strong> castor load fail<br>
 */
public class DataBindingException extends PafaException{
    public DataBindingException() {
        super();
    }

    public DataBindingException(String s) {
        super(s);
    }

    public DataBindingException(String s, Throwable ex) {
        super(s, ex);
    }

    public DataBindingException(Throwable ex) {
        super(ex);
    }


}
