/*
 * Base for actions run through perform: request parameters are bound into the action's own
 * properties, execute runs, and result properties are read back into the response model.
 * BindConfig supplies the class's bound properties, each flagged as parameter and/or result.
 * Because a call's data lives in instance fields, the Spring bean must not be a singleton, which
 * setBeanFactory enforces once setBeanName has stored the name.
 */
package com.garnonia.pafa.biz.action;

import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.bind.BindConfig;
import com.garnonia.pafa.bind.BindField;
import com.garnonia.pafa.bind.map.Bean2Map;
import com.garnonia.pafa.bind.map.Map2Bean;
import com.garnonia.pafa.validator.ValidateSupport;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;

/**
 * 基础Action类 参数值是以Object方式传递，所以无其他类型。 同样，返回值也是Object格式。
 * 
 */
public abstract class BaseESA  implements  BeanNameAware, BeanFactoryAware , ESA{
	
	/**
	 * Spring bean name, set by setBeanName and used in the prototype check.
	 */
	protected String actionName;
	/**
	 * 执行服务
	 * */
	public ServiceResponse perform(ServiceRequest request)
			throws BusinessServiceException {
		try {
			Map<Object, Object> params = request.getParameters();
			beforeExecute(params);
			execute();
			return afterExecute(params);
		} catch (Throwable th) {
			// RuntimeException and BusinessServiceException pass through unchanged; any other
			// throwable, such as a checked exception from execute, is wrapped in ActionException
			// with its message.
			if (th instanceof RuntimeException)
				throw (RuntimeException) th;
			if (th instanceof BusinessServiceException)
				throw (BusinessServiceException) th;

			throw new ActionException(th.getMessage(), th);
		}
	}

	/**
	 * action类执行后的操作
	 * */
	private ServiceResponse afterExecute(Map<Object, Object> params)
			throws Throwable {
		Map<Object, Object> results = new HashMap<Object, Object>();
		List<BindField> returnFileds = BindConfig.getRestFields(getClass());
		// A caller asks for map-form results by sending pafaxProtocol equal to "map"; each value
		// is then converted with Bean2Map before being stored.
		boolean isReturnMap = "map".equals(params.get("pafaxProtocol"));
		if (returnFileds != null)
			for (int i = 0; i < returnFileds.size(); i++) {
				BindField p = (BindField) returnFileds.get(i);
				if (p.isResult()) {
					Object v = null;
					try {
						v = p.getReadMethod().invoke(this);
						if (v != null) {
							if (isReturnMap)
								v = Bean2Map.toMapField(p, v);

							String key = null;
							// The key is the annotation value when non-empty, else the property
							// name; e.g. property orderList with an empty value is stored as
							// orderList. Null values are left out.
							if (p.getResultAnnotation().value().length() > 0)
								key = p.getResultAnnotation().value();
							else
								key = p.getName();
							results.put(key, v);
						}
					} catch (Exception e) {
						throw new ActionException("Action["
								+ getClass().getName() + "] return property["
								+ p.getName() + "] error", e);
					}
				}
			}
		ServiceResponse sr = new ServiceResponse();
		sr.setModel(results);
		return sr;
	}

	@SuppressWarnings("unchecked")
	private void beforeExecute(Map<Object, Object> params) throws Throwable {
		Class clazz = getClass();
		List<BindField> paramsFields = BindConfig.getRestFields(clazz);
		if (paramsFields != null) {
			for (int i = 0; i < paramsFields.size(); i++) {
				BindField p = (BindField) paramsFields.get(i);
				if (p.isParam()) {
					String key = null;
					if (p.getParamAnnotation().value().length() > 0)
						key = p.getParamAnnotation().value();
					else
						key = p.getName();
					// Missing or null parameters are skipped, so the property keeps the value the
					// new instance already has.
					Object obj = params.get(key);
					if (obj != null) {
						obj = Map2Bean.transform(p, obj);
						try {
							Method wm = p.getWriteMethod();
							wm.invoke(this, new Object[] { obj });
						} catch (Throwable e) {
							throw new ActionException("Action[" + clazz.getName()
									+ "." + p.getName() + "] bind {"
									+ obj.getClass().getName() + "}[" + obj
									+ "] error.", e);
						}
					}
				}// end if field isParma
			}//end for
		}// end fields is null
		
		// Validation runs after all binding, so it sees the bound values before execute runs.
		if ( ValidateSupport.get().supports(getClass())){
			ValidateSupport.get().validate(this);//java validate
		}
	}

	public String getActionName() {
		return actionName;
	}

	protected void _throwEx(String msg) {
		throw new ActionException(msg);
	}

	protected void _throwEx(Throwable th) {
		_throwEx(null, th);
	}

	protected void _throwEx(String msg, Throwable th) {
		if (th instanceof RuntimeException)
			throw (RuntimeException) th;
		// A throwable with no message but with a cause is replaced by that cause, whose message
		// then fills msg when none was given.
		if (th.getMessage() == null && th.getCause() != null)
			th = th.getCause();

		if (msg == null)
			msg = th.getMessage();

		throw new ActionException(msg, th);
	}

	protected void _throwEx(String errorCode, String msg) {
		throw new ActionException(errorCode, msg);
	}
	/**
	 * 设置Action名称
	 * */
	public final void setBeanName(String beanName) {
		actionName = beanName;
	}

	public final void setBeanFactory(BeanFactory beanFactory)
			throws BeansException {
		if (beanFactory.isSingleton(actionName))
			throw new ActionException("Action[" + actionName
					+ "] scope must  be prototype.");
	}

}
