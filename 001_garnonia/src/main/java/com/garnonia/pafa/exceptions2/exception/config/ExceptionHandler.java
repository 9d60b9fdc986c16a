/*
 * ExceptionHandler is a plain bean holding one configured handler entry: a name, an implementation
 * class name and a description.
 */
package com.garnonia.pafa.exceptions2.exception.config;

/**
 * One configured exception handler: its name and implementation class, bound by Castor.
 */
public class ExceptionHandler implements java.io.Serializable {

	private String _name;

	/**
	 * This holds the implementation class name as text; nothing here loads or checks it.
	 */
	private String _implementation;

	/**
	 * This field and its accessors keep the spelling describtion, which the binding uses as the
	 * property name.
	 */
	private String _describtion;

    public String getName() {
        return this._name;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public String getImplementation() {
        return this._implementation;
    }

    public void setImplementation(final String implementation) {
        this._implementation = implementation;
    }

    public String getDescribtion() {
        return this._describtion;
    }

    public void setDescribtion(final String describtion) {
        this._describtion = describtion;
    }
}
