package com.garnonia.pafa.exceptions2.errormessage.config;

/**
 * One key / value parameter of an error message manager, bound by Castor.
 */
public class ErrorMessageParameter implements java.io.Serializable {

    /**
     * Both fields stay null until set; the binding uses the no-argument constructor and the
     * setters.
     */
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
