/*
 * At the end of the tag, adds a validator of a caller-named class for one request parameter to the
 * definition held by the enclosing RequestDefinedTag.
 */
package com.garnonia.pafa.web.model1.tags.valid;

import com.garnonia.pafa.validator.impl.CustomValidator;
import com.garnonia.pafa.web.model1.tags.RequestDefinedTag;
import com.garnonia.pafa.web.model1.utils.RequestDefined;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * 
 * CustomValidatorTag
 * 
 * 
 */
public class CustomValidatorTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String paramName;
	
	private String clazz;
	
	public int doEndTag() throws JspException {
		
		
		 
		CustomValidator v = null;
		 try{
			 // The class must be a CustomValidator with a no-argument constructor; a missing
			 // class, a failed construction or a wrong type each become a JspException.
			 v = (CustomValidator) BeanUtils.instantiateClass(Class.forName(clazz, true,
						ClassUtils.getDefaultClassLoader()));
		 }catch(Exception e){
			 
		 throw new JspException(e.getMessage(),e);
		 }
		// The direct parent must be a RequestDefinedTag.
		RequestDefined req = ((RequestDefinedTag) getParent())._req;
		if(req!=null){
			req.addValidator(paramName, v);
		}
		return super.doEndTag();
	}

	

	public String getClazz() {
		return clazz;
	}



	public void setClazz(String clazz) {
		this.clazz = clazz;
	}



	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}


}
