/*
 * Registers a regex validator for one parameter with the definition held by the enclosing
 * RequestDefinedTag.
 */
package com.garnonia.pafa.web.model1.tags.valid;

import com.garnonia.pafa.validator.impl.RegexValidator;
import com.garnonia.pafa.web.model1.tags.RequestDefinedTag;
import com.garnonia.pafa.web.model1.utils.RequestDefined;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * RegexValidator
 * 
 * 
 */
public class RegexValidatorTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String paramName;
	
	private String regex;
	
	public int doEndTag() throws JspException {
		RegexValidator v = null;
		if(paramName!=null){
			// The pattern text is passed on as given, including null when regex is unset.
			v = new RegexValidator(regex);
		}
		// The direct parent must be a RequestDefinedTag; the validator goes into its _req.
		RequestDefined req = ((RequestDefinedTag) getParent())._req;
		if(req!=null){
			req.addValidator(paramName, v);
		}
		return super.doEndTag();
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}


}
