/*
 * Holds the top-level error message configuration and reads and writes it as XML through Castor.
 * The configuration is an errorIdIdentifier string, a defaultManager string and an ordered list of
 * ErrorMessageManager entries, each of which carries its own parameter list. unmarshal returns a
 * new instance built from a Reader. Indexed add, set, get and remove on the manager list map onto
 * Vector methods, and the array getter and setter copy between it and plain arrays. validate runs
 * the Castor Validator over the current state, and isValid reports the outcome as a boolean.
 */
package com.garnonia.pafa.exceptions2.errormessage.config;

public class ErrorMessageManagerConfig implements java.io.Serializable {
	private String _errorIdIdentifier;

    private String _defaultManager;

    /**
     * Raw Vector of ErrorMessageManager objects in insertion order; getters cast each element back
     * to ErrorMessageManager, so nothing else should be added.
     */
    private java.util.Vector _errorMessageManagerList = new java.util.Vector<Object>();

    public void addErrorMessageManager(
            final ErrorMessageManager vErrorMessageManager)
            throws java.lang.IndexOutOfBoundsException {
        this._errorMessageManagerList.addElement(vErrorMessageManager);
    }

	public void addErrorMessageManager(int index,
			ErrorMessageManager vErrorMessageManager)
			throws java.lang.IndexOutOfBoundsException {
        // Inserting shifts the manager at index and those after it up by one; valid positions are
        // 0 to the current size, inclusive.
        this._errorMessageManagerList.insertElementAt(vErrorMessageManager,
                index);
    }

    public java.util.Enumeration enumerateErrorMessageManager() {
        // Backed by the Vector itself, so adds or removes made while enumerating are seen by the
        // Enumeration.
        return this._errorMessageManagerList.elements();
    }

    public String getDefaultManager() {
        return this._defaultManager;
    }

	public String getErrorIdIdentifier() {
        return this._errorIdIdentifier;
    }

	public ErrorMessageManager getErrorMessageManager(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _errorMessageManagerList.size()) {
			throw new IndexOutOfBoundsException();
		}

        return (ErrorMessageManager) _errorMessageManagerList.elementAt(index);
    }

    public ErrorMessageManager[] getErrorMessageManager() {
        int size = _errorMessageManagerList.size();
        // The returned array is new and has exactly the current count of slots, but it shares the
        // ErrorMessageManager objects with the list.
        ErrorMessageManager[] mArray = new ErrorMessageManager[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ErrorMessageManager) _errorMessageManagerList.elementAt(index);
        }
        return mArray;
    }

    public int getErrorMessageManagerCount() {
        return this._errorMessageManagerList.size();
    }

    public boolean isValid() {
        try {
            // Only a ValidationException from validate is mapped to false.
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

    public void removeAllErrorMessageManager() {
        this._errorMessageManagerList.removeAllElements();
    }

	public ErrorMessageManager removeErrorMessageManager(int index) {
        // The manager is fetched first so it can be returned after removal; elements behind it
        // move down by one index.
        Object obj = this._errorMessageManagerList.elementAt(index);
        this._errorMessageManagerList.removeElementAt(index);
        return (ErrorMessageManager) obj;
    }

    public void setDefaultManager(final String defaultManager) {
        this._defaultManager = defaultManager;
    }

	public void setErrorIdIdentifier(
            final java.lang.String errorIdIdentifier) {
        this._errorIdIdentifier = errorIdIdentifier;
    }

	public void setErrorMessageManager(int index,
			ErrorMessageManager vErrorMessageManager)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _errorMessageManagerList.size()) {
			throw new IndexOutOfBoundsException();
		}
        _errorMessageManagerList.setElementAt(vErrorMessageManager, index);
    }

    public void setErrorMessageManager(
            final ErrorMessageManager[] errorMessageManagerArray) {
        //-- copy array
        _errorMessageManagerList.removeAllElements();

        // The list was cleared above, so afterwards it holds only these managers in array order.
        for (int i = 0; i < errorMessageManagerArray.length; i++) {
            _errorMessageManagerList.addElement(errorMessageManagerArray[i]);
        }
    }

    public static ErrorMessageManagerConfig unmarshal(
            final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        // Castor builds a new ErrorMessageManagerConfig, including its nested managers, from the
        // XML in the reader.
        return (ErrorMessageManagerConfig) org.exolab.castor.xml.Unmarshaller
                .unmarshal(ErrorMessageManagerConfig.class,
                        reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built per call, keeping no state between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
