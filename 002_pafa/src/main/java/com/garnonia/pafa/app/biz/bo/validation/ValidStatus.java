package com.garnonia.pafa.app.biz.bo.validation;

import java.util.List;

/**
 * Result of a validation: a list of errors plus a combined message.
 */
public interface ValidStatus {

	/**
	 * Has error
	 * 
	 * @return boolean
	 */
	public boolean isError();
	
	/**
	 * get error List
	 * 
	 * @return List
	 */
	public List getErrors();
	
	/**
	 * get all errors joined into one message
	 * 
	 * @return String
	 */
	public String getErrorMsg();
	
	/**
	 * 
	 * @param error Object
	 */
	public void addError(Object error);
	
	/**
	 * Clears every collected error.
	 */
	public void reset();
}
