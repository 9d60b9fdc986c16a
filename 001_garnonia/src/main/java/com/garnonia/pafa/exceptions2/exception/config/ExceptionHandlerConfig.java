/*
 * Holds the parsed handler configuration: a default handler name and an ordered list of
 * ExceptionHandler definitions. Indexed add, get, set and remove methods work over a Vector, and
 * further methods marshal, unmarshal and validate the object through Castor.
 * ExceptionHandlerFactory reads the count, each indexed entry and the default name after
 * DataBinder fills an instance from the XML file.
 */
package com.garnonia.pafa.exceptions2.exception.config;

import java.util.Vector;

/**
 * Class ExceptionHandlerConfig.
 * 异常处理框架的配置文件定义
 *
 */
public class ExceptionHandlerConfig implements java.io.Serializable {
    /**
     * The name ExceptionHandlerFactory keeps as the default for its no-argument lookup.
     */
    private java.lang.String _defaultHandler;

    /**
     * Entries in order; the factory registers them by index, so a later entry wins over an earlier
     * one with the same name.
     */
    private java.util.Vector _exceptionHandlerList;

    public ExceptionHandlerConfig() {
        super();
        // Starts empty rather than null, so counts and enumeration work on a fresh instance.
        _exceptionHandlerList = new Vector();
    }

    public void addExceptionHandler(
            final com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler vExceptionHandler)
            throws java.lang.IndexOutOfBoundsException {
        _exceptionHandlerList.addElement(vExceptionHandler);
    }

    public void addExceptionHandler(
            final int index,
            final com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler vExceptionHandler)
            throws java.lang.IndexOutOfBoundsException {
        // Inserts before the element now at index and shifts it and all later ones up by one;
        // Vector rejects a negative index or one greater than the size.
        _exceptionHandlerList.insertElementAt(vExceptionHandler, index);
    }

    public java.util.Enumeration enumerateExceptionHandler() {
        // The Enumeration is backed by the list itself rather than a copy.
        return _exceptionHandlerList.elements();
    }

    public java.lang.String getDefaultHandler() {
        return this._defaultHandler;
    }

    /**
     * Any index outside 0 to size minus 1 ends in an IndexOutOfBoundsException, thrown either by
     * the check or by Vector's elementAt.
     */
    public com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler getExceptionHandler(
            final int index)
            throws java.lang.IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _exceptionHandlerList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler) _exceptionHandlerList
                .elementAt(index);
    }

    /**
     * Copies the entry references into a new array: changing the array leaves the list alone, but
     * both share the same entry objects.
     */
    public com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler[] getExceptionHandler() {
        int size = _exceptionHandlerList.size();
        com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler[] mArray = new com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler) _exceptionHandlerList
                    .elementAt(index);
        }
        return mArray;
    }

    public int getExceptionHandlerCount() {
        return _exceptionHandlerList.size();
    }

    /**
     * Turns a validation failure into false; any other exception from validate still propagates.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllExceptionHandler() {
        _exceptionHandlerList.removeAllElements();
    }

    public com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler removeExceptionHandler(
            final int index) {
        // elementAt throws for an out-of-range index before anything is removed, so a bad index
        // leaves the list unchanged.
        Object obj = _exceptionHandlerList.elementAt(index);
        _exceptionHandlerList.removeElementAt(index);
        return (com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler) obj;
    }

    public void setDefaultHandler(final java.lang.String defaultHandler) {
        this._defaultHandler = defaultHandler;
    }

    /**
     * Replaces the entry at index without changing the size; as with the getter, any index outside
     * 0 to size minus 1 ends in an IndexOutOfBoundsException.
     */
    public void setExceptionHandler(
            final int index,
            final com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler vExceptionHandler)
            throws java.lang.IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _exceptionHandlerList.size()) {
            throw new IndexOutOfBoundsException();
        }

        _exceptionHandlerList.setElementAt(vExceptionHandler, index);
    }

    /**
     * Replaces the whole list with the array's elements in order. The list is cleared before the
     * array is read, so a null array empties it and then fails with a NullPointerException.
     */
    public void setExceptionHandler(
            final com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler[] exceptionHandlerArray) {
        //-- copy array
        _exceptionHandlerList.removeAllElements();
        for (int i = 0; i < exceptionHandlerArray.length; i++) {
            _exceptionHandlerList.addElement(exceptionHandlerArray[i]);
        }
    }

    public static com.garnonia.pafa.exceptions2.exception.config.ExceptionHandlerConfig unmarshal(
            final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        // Builds a new instance from XML with Castor's Unmarshaller, apart from the DataBinder
        // path that ExceptionHandlerFactory takes.
        return (com.garnonia.pafa.exceptions2.exception.config.ExceptionHandlerConfig) org.exolab.castor.xml.Unmarshaller
                .unmarshal(
                        com.garnonia.pafa.exceptions2.exception.config.ExceptionHandlerConfig.class,
                        reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A fresh Castor Validator checks this object and throws ValidationException when the
        // check fails, which isValid relies on.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
