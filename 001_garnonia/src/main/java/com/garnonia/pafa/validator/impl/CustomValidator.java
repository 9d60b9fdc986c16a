package com.garnonia.pafa.validator.impl;

import com.garnonia.pafa.validator.IValidator;

/**
 * 自定义校验
 * This class is a base class of custom validation framework.The all custom validate class must extended from it
 */
public abstract class CustomValidator implements IValidator{

	private String message;

	
	/**
	 * Final so a subclass cannot report another rule type; the factory check relies on it being
	 * Custom.
	 */
	public final RuleType getRuleType(){
		return RuleType.Custom;
	}
	
	public String getMessage() {
		// A validator that never had a message set reports "unknow error" instead of null.
		if(message==null)
			return "unknow error";
		return message;
	}



	public void setMessage(String message) {
		this.message = message;
	}

	
}
