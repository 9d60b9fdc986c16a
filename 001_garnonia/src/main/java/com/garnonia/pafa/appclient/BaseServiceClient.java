/*
 * Base for remote service calls. invoke(Object) turns its argument into a parameter map and runs
 * it through a template or default parameter handler. It then adds MDC data and the log and async
 * flags, hands the map to the subclass's doInvoke, and wraps the returned map in ServiceResults,
 * through a result template handler when one is set. The other invoke overloads and perform all
 * end in that method. afterPropertiesSet must resolve template names beside hostsClazz before any
 * call, and the JSON template support is fetched from the application context on first need.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.bind.json.templates.JsonTemplateSupport;
import com.garnonia.pafa.bind.map.Bean2Map;
import com.garnonia.pafa.bind.map.Map2Bean;
import com.garnonia.pafa.utils.MDCUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p>
 * 远程调用基类
 * 
 * 
 */
public abstract class BaseServiceClient implements IServiceClient, Action,
		InitializingBean, ApplicationContextAware {

	/**
	 * log
	 */
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * 请求协议分类
	 */
	private String protocolType;

	/**
	 * 参数模板
	 */
	private String paramsTemplate;

	/**
	 * 结果模板
	 */
	private String resultTemplate;

	/**
	 * 是否异步
	 */
	private boolean asyncFlag;

	/**
	 * 托管服务 Class
	 */
	private Class<?> hostsClazz;

	/**
	 * 是否禁用执行日志
	 */
	private boolean disableLog = false;

	/**
	 * spring context
	 */
	protected ApplicationContext applicationContext;

	/**
	 * jsonTemplateSupport
	 */
	private JsonTemplateSupport jsonTemplateSupport;

	/**
	 * 锁
	 */
	private Object _lock = new Object();

	/**
	 * @return the jsonTemplateSupport
	 */
	public JsonTemplateSupport getJsonTemplateSupport() {
		// Lazy lookup: applicationContext must already be set, the first bean name found for
		// JsonTemplateSupport is used, and finding none raises AppClientException.
		if (this.jsonTemplateSupport == null) {
			synchronized (_lock) {
				String[] names = applicationContext
						.getBeanNamesForType(JsonTemplateSupport.class);
				if (names == null || names.length == 0) {
					throw new AppClientException(
							"Not support json  template parse.Must define bean and implements ["
									+ JsonTemplateSupport.class.getName() + "]");
				}
				jsonTemplateSupport = (JsonTemplateSupport) applicationContext
						.getBean(names[0]);

			}
		}
		return jsonTemplateSupport;
	}

	/**
	 * 
	 * @param jsonTemplateSupport
	 *            the jsonTemplateSupport to set
	 */
	public void setJsonTemplateSupport(
			JsonTemplateSupport jsonTemplateSupport) {
		this.jsonTemplateSupport = jsonTemplateSupport;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * 
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param paramsModel
	 * @param resultDTOClass
	 * @param resultKey
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke(java.lang.Object,
	 *      java.lang.Class, java.lang.String)
	 */
	public <T> T invoke(Object paramsModel, Class<T> resultDTOClass,
			String resultKey) {
		// Unlike the two-argument overload, which maps the whole result with Map2Bean, this one
		// hands resultKey to toDTO to choose what is bound.
		ServiceResults results = this.invoke(paramsModel);
		if (results != null) {
			return results.toDTO(resultKey, resultDTOClass);
		}
		return null;
	}

	/**
	 * 
	 * <p>
	 * perform
	 * </p>
	 * 
	 * @param request
	 * @return
	 * @throws BusinessServiceException
	 * @see com.garnonia.pafa.app.biz.action.Action#perform(com.garnonia.pafa.app.dto.ServiceRequest)
	 */
	public ServiceResponse perform(ServiceRequest request)
			throws BusinessServiceException {
		// The request goes through the ServiceRequest branch of invoke, so its parameter map is
		// sent. The whole ServiceResults becomes the response body, and its responseCode and
		// responseMsg entries become the response code and message.
		ServiceResults sr = this.invoke(request);
		ServiceResponse resp = new ServiceResponse(sr,
				sr.getString("responseCode"));
		resp.setResponseMsg(sr.getString("responseMsg"));
		return resp;
	}

	/**
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke()
	 */
	public ServiceResults invoke() {
		// The cast selects invoke(Object); a bare null would pick the more specific invoke(Class)
		// overload. A null model starts from an empty parameter map.
		return this.invoke((Object) null);
	}

	/**
	 * 
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param resultBindClass
	 * @param resultKey
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke(java.lang.Class,
	 *      java.lang.String)
	 */
	public <T> T invoke(Class<T> resultBindClass, String resultKey) {
		return this.invoke((Object) null, resultBindClass, resultKey);
	}

	/**
	 * 
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param resultDTOClass
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke(java.lang.Class)
	 */
	public <T> T invoke(Class<T> resultDTOClass) {
		return this.invoke((Object) null, resultDTOClass);
	}

	/**
	 * 
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param paramsModel
	 * @param resultDTOClass
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke(java.lang.Object,
	 *      java.lang.Class)
	 */
	public <T> T invoke(Object paramsModel, Class<T> resultDTOClass) {
		ServiceResults results = this.invoke(paramsModel);
		if (results == null)
			return null;
		// The cast relies on ServiceResults being a Map; Map2Bean then fills a new resultDTOClass
		// instance from its entries.
		Map<?, ?> temp = (Map<?, ?>) results;
		T t = (T) Map2Bean.transform(resultDTOClass, temp);
		return t;
	}

	/**
	 * 
	 * <p>
	 * invoke
	 * </p>
	 * 
	 * @param paramsModel
	 * @return
	 * @see com.garnonia.pafa.appclient.IServiceClient#invoke(java.lang.Object)
	 */
	public ServiceResults invoke(Object paramsModel) {
		// Input forms: null gives a new empty map, and a ServiceParams gives its inner map. Any
		// other Map is handed to the handler as is, a ServiceRequest gives its parameters, and any
		// other bean is flattened by Bean2Map with 0 as its second argument. ServiceParams is
		// tested inside the Map branch, so it must come before the plain Map case.
		Map params = null;
		if (paramsModel == null) {
			params = new HashMap(4);
		} else if (paramsModel instanceof Map) {
			if (paramsModel instanceof ServiceParams) {
				params = ((ServiceParams) paramsModel).getMap();
			} else {
				params = (Map) paramsModel;
			}
		} else if (paramsModel instanceof ServiceRequest) {
			params = ((ServiceRequest) paramsModel).getParameters();
		} else {
			params = (Map) Bean2Map.toMap(paramsModel, 0);
		}

		ParamsHandle paramsHandle = null;
		// A parameter template switches to TemplateParamsHandle, which needs the JSON template
		// support bean. The map the handler returns replaces params, so the keys added below go
		// into that returned map.
		if (getParamsTemplate() != null) {
			// 使用模板
			paramsHandle = new TemplateParamsHandle(getJsonTemplateSupport());
		} else {
			paramsHandle = new DefaultParamsHandle();
		}
		// 第一步 处理
		params = paramsHandle.process(this, params);

		// MDC data goes with every call. pafaDisableLog is added only when logging is disabled,
		// and pafaAsynchFlag (value 1) only for async clients, so a missing key stands for the
		// default.
		params.put("pafaMdcData", MDCUtil.getMapDatas());
		if (this.disableLog) {
			params.put("pafaDisableLog", disableLog);
		}
		if (asyncFlag) {
			params.put("pafaAsynchFlag", 1);
		}
		// 第二步 be call
		Map model = this.doInvoke(params);

		ServiceResults result = null;
		ResultHandle resultHandle = null;
		// Without a result template, the model from doInvoke goes straight into ServiceResults.
		if (getResultTemplate() != null) {
			// 使用模板
			resultHandle = new TemplateResultHandle(getJsonTemplateSupport());
		}
		// 第三步 处理model到ServiceResults
		if (resultHandle != null) {
			result = new ServiceResults(resultHandle.process(this, model));
		} else {
			result = new ServiceResults(model);
		}

		return result;
	}

	/**
	 * <p>
	 * 获取服务名称
	 * </p>
	 * 
	 * @return
	 */
	protected abstract String getServiceName();

	/**
	 * 
	 * <p>
	 * 远程调用，不同的子类实现不同的调用方式
	 * </p>
	 * 
	 * @param params
	 * @return
	 */
	protected abstract Map<?, ?> doInvoke(Map<?, ?> params);

	/**
	 * @return the protocolType
	 */
	public String getProtocolType() {
		return protocolType;
	}

	/**
	 * @param protocolType
	 *            the protocolType to set
	 */
	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * @return the paramsTemplate
	 */
	public String getParamsTemplate() {
		return paramsTemplate;
	}

	/**
	 * @param paramsTemplate
	 *            the paramsTemplate to set
	 */
	public void setParamsTemplate(String paramsTemplate) {
		this.paramsTemplate = paramsTemplate;
	}

	/**
	 * @return the resultTemplate
	 */
	public String getResultTemplate() {
		return resultTemplate;
	}

	/**
	 * @param resultTemplate
	 *            the resultTemplate to set
	 */
	public void setResultTemplate(String resultTemplate) {
		this.resultTemplate = resultTemplate;
	}

	/**
	 * @return the asyncFlag
	 */
	public boolean isAsyncFlag() {
		return asyncFlag;
	}

	/**
	 * @param asyncFlag
	 *            the asyncFlag to set
	 */
	public void setAsyncFlag(boolean asyncFlag) {
		this.asyncFlag = asyncFlag;
	}

	/**
	 * Resolves template names once at start-up; getServiceName is called here, so a subclass must
	 * answer it by now. With no template set and a hostsClazz, it looks beside that class for
	 * serviceName.params.js and then .params.xml, and keeps the first one found as an absolute
	 * path. If neither is found, the template stays null and the default handler runs. Example:
	 * service orderQuery hosted by com.x.OrderAction, with orderQuery.params.js present, gets
	 * /com/x/orderQuery.params.js.
	 */
	public void afterPropertiesSet() {
		if (getParamsTemplate() == null) {
			if (hostsClazz != null) {
				String defPt = null;
				String temp = getServiceName() + ".params.js";
				if (hostsClazz.getResource(temp) != null) {
					defPt = getFullTemplateName(temp);
					setParamsTemplate(defPt);
				}
				if (defPt == null) {
					temp = getServiceName() + ".params.xml";
					if (hostsClazz.getResource(temp) != null) {
						defPt = getFullTemplateName(temp);
						setParamsTemplate(defPt);
					}
				}

			}
		} else {
			if (hostsClazz != null) {
				// An explicit name is made absolute against hostsClazz only when hostsClazz is
				// set, and must then exist or start-up fails with IllegalArgumentException.
				String fullPt = getFullTemplateName(getParamsTemplate());
				setParamsTemplate(fullPt);
			}
			// The lookup uses this subclass's getResource, so a relative name left unresolved for
			// lack of hostsClazz is sought in the subclass's own package.
			if (this.getClass().getResource(getParamsTemplate()) == null) {
				throw new IllegalArgumentException("Not found Template["
						+ getParamsTemplate() + "]");

			}
		}
		// Result templates follow the same search, with .results.js before .results.xml, and the
		// same check on explicit names.
		if (getResultTemplate() == null) {
			if (hostsClazz != null) {
				String defPt = null;
				String temp = getServiceName() + ".results.js";
				if (hostsClazz.getResource(temp) != null) {
					defPt = getFullTemplateName(temp);
					setResultTemplate(defPt);
				}
				if (defPt == null) {
					temp = getServiceName() + ".results.xml";
					if (hostsClazz.getResource(temp) != null) {
						defPt = getFullTemplateName(temp);
						setResultTemplate(defPt);
					}
				}
			}
		} else {
			if (hostsClazz != null) {
				String fullRt = getFullTemplateName(getResultTemplate());
				setResultTemplate(fullRt);
			}
			if (this.getClass().getResource(getResultTemplate()) == null) {
				throw new IllegalArgumentException("Not found Template["
						+ getResultTemplate() + "]");

			}
		}
	}

	/**
	 * Null, empty and names starting with / or \ are returned unchanged. Other names get the
	 * package path of hostsClazz as a prefix, so hostsClazz must be non-null here. Example: a.js
	 * with com.x.y.Foo gives /com/x/y/a.js.
	 */
	private String getFullTemplateName(String pt) {
		if (pt == null || pt.length() == 0)
			return pt;
		if (pt.charAt(0) == '/' || pt.charAt(0) == '\\') {
			return pt;
		}

		String className = hostsClazz.getName();
		// A class with no dot in its name gives lastIndexOf -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String path = className.substring(0, className.lastIndexOf('.'))
				.replaceAll("\\.", "/");
		return "/" + path + "/" + pt;
	}

	/**
	 * @return the hostsClazz
	 */
	public Class<?> getHostsClazz() {
		return hostsClazz;
	}

	/**
	 * @param hostsClazz
	 *            the hostsClazz to set
	 */
	public void setHostsClazz(Class<?> hostsClazz) {
		this.hostsClazz = hostsClazz;
	}

	public boolean isDisableLog() {
		return disableLog;
	}

	public void setDisableLog(boolean disableLog) {
		this.disableLog = disableLog;
	}

}
