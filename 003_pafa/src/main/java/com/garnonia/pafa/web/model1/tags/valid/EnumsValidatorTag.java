/*
 * Registers a validator that limits one parameter to a fixed list of values, given as
 * comma-separated text, with the enclosing RequestDefinedTag's definition.
 */
package com.garnonia.pafa.web.model1.tags.valid;

import com.garnonia.pafa.validator.impl.EnumsValidator;
import com.garnonia.pafa.web.model1.tags.RequestDefinedTag;
import com.garnonia.pafa.web.model1.utils.RequestDefined;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * EnumsValidatorTag
 * 
 * 
 */
public class EnumsValidatorTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String paramName;
	
	private String options;
	
	public int doEndTag() throws JspException {
		EnumsValidator v = null;
		if(options!=null){
			List<String> datas = new ArrayList<String>();
			// Each piece is trimmed, so ' a, b ,c ' gives [a, b, c]; an empty string gives one
			// empty entry.
			String[] temp = options.trim().split(",");
			for(int i=0;i<temp.length;i++){
				datas.add(temp[i].trim());
			}
			v = new EnumsValidator(datas);
		}
		// Without options, the validator stays null and is still passed to addValidator.
		RequestDefined req = ((RequestDefinedTag) getParent())._req;
		if(req!=null){
			req.addValidator(paramName, v);
		}
		return super.doEndTag();
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}



	
	

}
