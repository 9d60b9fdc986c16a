package com.garnonia.pafa.app.biz.bo.validation;

/**
 * Business domain model validation abstract class. You can declare validators for each validator. Plus, some validation covers more than one property's validation.  
 * 
 *
 */
public abstract class BizValidator implements Validator 
{
	
	/**
	 * validate form 
	 * @param obj	the validated object.
	 * @return validation status
	 */
	public abstract ValidStatus validate(Object obj);
}
