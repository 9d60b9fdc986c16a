/*
 * Base for validators; subclasses implement validate and return a ValidStatus.
 */
package com.garnonia.pafa.app.biz.validation;

public abstract class BizValidator implements Validator {

    public abstract ValidStatus validate(Object objectToBeValidated);
	
}
