/*
 * Registers a length validator for one parameter with the definition of the enclosing
 * RequestDefinedTag, using min, max and byteUnit as the tag set them.
 */
package com.garnonia.pafa.web.model1.tags.valid;

import com.garnonia.pafa.validator.impl.LengthValidator;
import com.garnonia.pafa.web.model1.tags.RequestDefinedTag;
import com.garnonia.pafa.web.model1.utils.RequestDefined;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * LengthValidatorTag
 * 
 * 
 */
public class LengthValidatorTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String paramName;
	
	/**
	 * Both bounds are -1 when their attributes are not given, and LengthValidator receives them as
	 * they are.
	 */
	private int min=-1;
	
	private int max=-1;
	
	private boolean byteUnit;
	
	public int doEndTag() throws JspException {
		LengthValidator v = null;
		// Without paramName, no validator is built, but addValidator is still called with two
		// nulls.
		if(paramName!=null){
			v = new LengthValidator( min, max,byteUnit);
		}
		RequestDefined req = ((RequestDefinedTag) getParent())._req;
		if(req!=null){
			req.addValidator(paramName, v);
		}
		return super.doEndTag();
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isByteUnit() {
		return byteUnit;
	}

	public void setByteUnit(boolean byteUnit) {
		this.byteUnit = byteUnit;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}



	
	

}
