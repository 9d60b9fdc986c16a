/*
 * Registers a number validator for one parameter with the enclosing RequestDefinedTag's
 * definition, copying precision, max and min onto it.
 */
package com.garnonia.pafa.web.model1.tags.valid;

import com.garnonia.pafa.validator.impl.NumberValidator;
import com.garnonia.pafa.web.model1.tags.RequestDefinedTag;
import com.garnonia.pafa.web.model1.utils.RequestDefined;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * NumberValidatorTag
 * 
 * 
 */
public class NumberValidatorTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String paramName;
	
	/**
	 * Boxed, so an unset bound stays null and reaches the validator as null.
	 */
	private Double max;
	
	private Double min;
	
	/**
	 * -1 when the precision attribute is not given.
	 */
	private int precision=-1;
	
	public int doEndTag() throws JspException {
		NumberValidator v = null;
		// Without paramName, the validator stays null yet is still passed to addValidator.
		if(paramName!=null){
			v = new NumberValidator();
			v.setPrecision(precision);
			v.setMax(max);
			v.setMin(min);
		}
		// The direct parent must be a RequestDefinedTag.
		RequestDefined req = ((RequestDefinedTag) getParent())._req;
		if(req!=null){
			req.addValidator(paramName, v);
		}
		
		return super.doEndTag();
	}

	public void setMax(Double max) {
		this.max = max;
	}

	

	public Double getMin() {
		return min;
	}

	public void setMin(Double min) {
		this.min = min;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public Double getMax() {
		return max;
	}

	
	

}
