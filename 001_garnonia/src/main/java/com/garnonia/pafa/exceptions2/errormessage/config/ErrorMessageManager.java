/*
 * Holds the settings of one error message manager and reads and writes them as XML through Castor.
 * The settings are a name, an implementation string, a describtion and an ordered list of
 * ErrorMessageParameter entries. Indexed add, set, get and remove on that list map directly onto
 * Vector methods, and the array getter and setter copy between the Vector and a plain array.
 * unmarshal builds a new instance from a Reader, while validate and isValid run the Castor
 * Validator over the current state.
 */
package com.garnonia.pafa.exceptions2.errormessage.config;

public class ErrorMessageManager implements java.io.Serializable {
	private String _name;

	private String _implementation;

	private String _describtion;

	/**
	 * Raw Vector kept in insertion order; every accessor casts its elements back to
	 * ErrorMessageParameter, so only that type may be stored here.
	 */
	private java.util.Vector _errorMessageParameterList = new java.util.Vector<Object>();

    public void addErrorMessageParameter(
            final ErrorMessageParameter vErrorMessageParameter)
            throws java.lang.IndexOutOfBoundsException {
        this._errorMessageParameterList.addElement(vErrorMessageParameter);
    }

	public void addErrorMessageParameter(int index,
			ErrorMessageParameter vErrorMessageParameter)
			throws java.lang.IndexOutOfBoundsException {
        // insertElementAt shifts the element at index and all later ones up by one; index may run
        // from 0 to the current size, and Vector throws ArrayIndexOutOfBoundsException outside
        // that range.
        this._errorMessageParameterList.insertElementAt(
				vErrorMessageParameter, index);
	}

    public java.util.Enumeration enumerateErrorMessageParameter() {
        // The Enumeration comes straight from the Vector, so it walks the live list rather than a
        // snapshot taken at this call.
        return this._errorMessageParameterList.elements();
    }

    public String getDescribtion() {
        return this._describtion;
    }

	public ErrorMessageParameter getErrorMessageParameter(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _errorMessageParameterList.size()) {
			throw new IndexOutOfBoundsException();
		}

        return (ErrorMessageParameter) _errorMessageParameterList
                .elementAt(index);
    }

    public ErrorMessageParameter[] getErrorMessageParameter() {
        int size = _errorMessageParameterList.size();
        // A new array sized to the current count, zero-length for an empty list; it holds the same
        // ErrorMessageParameter references as the list, not copies of them.
        ErrorMessageParameter[] mArray = new ErrorMessageParameter[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ErrorMessageParameter) _errorMessageParameterList
                    .elementAt(index);
        }
        return mArray;
    }

    public int getErrorMessageParameterCount() {
        return this._errorMessageParameterList.size();
    }

    public String getImplementation() {
        return this._implementation;
    }

    public String getName() {
        return this._name;
    }

    public boolean isValid() {
        // Only a ValidationException is turned into false; any other exception from validate still
        // propagates to the caller.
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
            throws java.io.IOException,
            org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllErrorMessageParameter() {
        this._errorMessageParameterList.removeAllElements();
    }

	public ErrorMessageParameter removeErrorMessageParameter(int index) {
        // The element is read before removal so it can be returned; an index outside 0 to size-1
        // makes elementAt throw before the list is changed.
        Object obj = this._errorMessageParameterList.elementAt(index);
        this._errorMessageParameterList.removeElementAt(index);
		return (ErrorMessageParameter) obj;
	}
    public void setDescribtion(final java.lang.String describtion) {
        this._describtion = describtion;
    }

	public void setErrorMessageParameter(int index,
			ErrorMessageParameter vErrorMessageParameter)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _errorMessageParameterList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_errorMessageParameterList.setElementAt(vErrorMessageParameter, index);
	}

    public void setErrorMessageParameter(
            final ErrorMessageParameter[] errorMessageParameterArray) {
        //-- copy array
        _errorMessageParameterList.removeAllElements();

        // Because the list was emptied first, it ends up holding exactly the array's elements in
        // array order, e.g. a 2-element array replaces a 5-element list with just those 2.
        for (int i = 0; i < errorMessageParameterArray.length; i++) {
            _errorMessageParameterList.addElement(errorMessageParameterArray[i]);
        }
    }

    public void setImplementation(final String implementation) {
        this._implementation = implementation;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public static ErrorMessageManager unmarshal(
            final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        // The cast holds because Castor is asked for an ErrorMessageManager instance built from
        // the XML in the reader.
        return (ErrorMessageManager) org.exolab.castor.xml.Unmarshaller.unmarshal(ErrorMessageManager.class,reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A fresh Validator is created on each call, so no validation state carries over between
        // calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
