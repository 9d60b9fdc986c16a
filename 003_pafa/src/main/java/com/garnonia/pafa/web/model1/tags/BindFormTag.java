/*
 * Builds an object of the class named by bindClass, fills it from the request parameters,
 * validates it and stores it as the request attribute named var. doEndTag resolves the class.
 * process picks a JSON-backed request wrapper when the request's RequestParams reports JSON.
 * bindByForm binds with the validators that RequestDefinedTag left in the request, so that tag
 * must end earlier in the same request.
 */
package com.garnonia.pafa.web.model1.tags;

import com.garnonia.pafa.validator.ValidateFailException;
import com.garnonia.pafa.validator.web.ValidatorWrap;
import com.garnonia.pafa.web.model1.Model1Dispatcher;
import com.garnonia.pafa.web.model1.RequestParams;
import com.garnonia.pafa.web.model1.utils.RequestDefined;
import com.garnonia.pafa.web.util.JsonHttpServletRequestWrapper;

import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestDataBinder;

/**
 * 
 * 实现表单的绑定与校验
 * 
 * 
 */
public class BindFormTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	//属性指绑定后放入的变量名
	private String var;
	
	//用于表单实例绑定的类名
	private String bindClass;
	
	//要绑定的类
	private Class<?> _bindClass;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public int doEndTag() throws JspException {
		// The trimmed name is written back to bindClass; a null or blank name leaves _bindClass as
		// it was.
		if ((bindClass != null) 
				&& ((bindClass = bindClass.trim()).length() > 0)) {
			try {
				// The class is initialised on load through Spring's default class loader, and an
				// unknown name fails the tag with a JspException.
				_bindClass = Class.forName(bindClass, true,
						ClassUtils.getDefaultClassLoader());
			} catch (ClassNotFoundException e) {
				throw new JspException(e.getMessage(),e);
			}
		}
		
		process();
		return super.doEndTag();
	}


	private void process(){
		if(_bindClass==null){
			throw new PafaTagException("Not set bindClass.");
		}
		
		//使用默认的request
		ServletRequest httpRequest = pageContext.getRequest();
		//如果可以，使用已有的请求固定参数
		RequestParams params = RequestParams.getFromRequest(httpRequest);
		if (params!=null&&params.isJson()){//如果是json转换
			bindByForm(new JsonHttpServletRequestWrapper((HttpServletRequest)httpRequest,params));
		} else{//普通用表单绑定
			bindByForm(httpRequest);
		}
		
	}
	/**
	 * 绑定并校验表单，结果放入request的var变量中
	 */
	private void bindByForm(ServletRequest httpRequest) {
		RequestDefined req = (RequestDefined)httpRequest.getAttribute(RequestDefinedTag.ATTR_KEY);
		
		// Needs a no-argument constructor.
		Object target = BeanUtils.instantiateClass(_bindClass);
		// var also serves as the binder's object name, so it labels the errors.
		ServletRequestDataBinder binder = new ServletRequestDataBinder(target, var);
	        binder.registerCustomEditor(Date.class, Model1Dispatcher.getInstance().getDefaultDateEditor());
	        Validator v = new ValidatorWrap( req.getPathValidators());
	        binder.setValidator(v);
	        // Binding runs before validation, so the validators see converted values, with dates
	        // parsed by the dispatcher's default editor.
	        binder.bind(httpRequest);
	        //进行联合验证
	        binder.validate();
	        
	        // On any binding or validation error, nothing is stored under var.
	        if(binder.getBindingResult().hasErrors()){//如果有错，抛出异常
	        	throw new ValidateFailException(_bindClass,binder.getBindingResult());
	        }
		httpRequest.setAttribute(var, target);
	}


	public String getBindClass() {
		return bindClass;
	}


	public void setBindClass(String bindClass) {
		this.bindClass = bindClass;
	}


	
	
}
