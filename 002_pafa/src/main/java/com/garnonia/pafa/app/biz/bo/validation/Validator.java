package com.garnonia.pafa.app.biz.bo.validation;

/**
 * Checks one object and returns its status.
 */
public interface Validator {
	
	/**
	 * 
	 * @param obj Object
	 * @return ValidStatus
	 */
	public ValidStatus validate(Object obj);
}
