package com.garnonia.pafa.xml;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * This exception is thrown to indicate that the file is not
 * a valid xml file.
 *
 */
public class InvalidXMLException extends PafaException {


    /**
     * Plain wrapper constructors that pass straight to PafaException.
     */
    public InvalidXMLException() {
        super();
    }

    public InvalidXMLException(String s) {
        super(s);
    }

    public InvalidXMLException(String s, Throwable ex) {
        super(s, ex);
    }

    public InvalidXMLException(Throwable ex) {
        super(ex);
    }

}
