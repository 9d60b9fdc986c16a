/*
 * Builds DefaultActionClient instances for properties marked with ActionClient, then writes each
 * into a target bean through its setter or returns one for a single field. bindActionClients walks
 * the cached PropertyMeta list of the target's class, checks each property's type and calls
 * bindActionClient, which invokes the setter with a client from createActionClient. buildBean
 * serves the field path: it takes the context, the default controller bean name and the default
 * data type from ClientAnnotationBeanUtils instead of from this binder's fields.
 * createActionClient chooses the controller client, action name, protocol type and flags, then
 * initialises the client.
 */
package com.garnonia.pafa.appclient.annotation;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.appclient.ApplicationControllerClient;
import com.garnonia.pafa.appclient.DefaultActionClient;
import com.garnonia.pafa.appclient.IServiceClient;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;

public class ActionClientBinder implements ClientBeanBinder<ActionClient> {

	/**
	 * Controller client used when the annotation names no pafaAcClient bean; if both are missing,
	 * createActionClient throws.
	 */
	private  ApplicationControllerClient defalutPafaAc;

	/**
	 * Used to look up named controller beans and to resolve placeholders; with the no-arg
	 * constructor it must be set before bindActionClients.
	 */
	private  ApplicationContext context;
	private  Object target;
	private static Log log = LogFactory.getLog(ActionClientBinder.class);
	/**
	 * Applied only when the annotation's protocolType has an empty type name; when null,
	 * setProtocolType is not called on that path.
	 */
	private ProtocolType defaultProtocolType;
	
	public ActionClientBinder(Object target, ApplicationContext context) {
		this.target = target;
		this.context = context;
	}

	/**
	 * for ClientAnnotationBeanUtils, which sets the field with the client buildBean returns
	 */
	public ActionClientBinder() {
	}

	/**
	 * The default controller is looked up by bean name on each call. The field's name becomes the
	 * fallback action name, and the field's declaring class becomes the hosts class.
	 */
	public Object buildBean(ActionClient annotation, Object target, Field field, ClientAnnotationBeanUtils utils) throws Throwable {
		ApplicationControllerClient defaultAc = null;
		if (utils.getDefaultPafaAc() != null) {
			defaultAc = (ApplicationControllerClient) utils.context.getBean(utils.getDefaultPafaAc());
		}
		return createActionClient(annotation, field.getName(), field.getDeclaringClass(), utils.context, defaultAc, utils.getDefaultDataType());
	}

	public  void bindActionClients() throws BeansException {
		// Properties are handled in cache order, and the first failure throws, so any later
		// properties stay unbound.
		List<PropertyMeta> metas = PropertyMetaCache.getMetas(target.getClass());
		for(PropertyMeta m:metas) {
			ActionClient annotation = m.getActionClient();
			if (annotation != null) {
				PropertyDescriptor p = m.getDescriptor();
				// A property with no plain type, such as an indexed-only property, or whose type
				// is neither IServiceClient nor Action, is rejected before any client is built.
				if (p.getPropertyType()==null || !(IServiceClient.class.isAssignableFrom(p.getPropertyType()) || Action.class.isAssignableFrom(p.getPropertyType()))) {
					throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "not be type["+Action.class.getName()+","+IServiceClient.class.getName()+"]");
				} else {
					try {
						bindActionClient(annotation, m.getDescriptor());
						 if (log.isInfoEnabled()) {
				        	 log.info("Bean["+target.getClass().getName()+"]property["+m.getDescriptor().getName()+"] bind ["+m.getActionClient()+"]");
				         }
					}catch (Exception e) {
						// Any failure is rewrapped with the bean class and property name,
						// including the FatalBeanException from _throwEx and exceptions from the
						// reflective setter call.
						throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "bind ActionClient  Error:"+e.getMessage(),e);
					}
				}
			}
		}
	}
	/**
	 * Resolves placeholders through the context's bean factory when it is a
	 * ConfigurableBeanFactory. With a null context, or with another factory type, the value comes
	 * back unchanged.
	 */
	protected Object resolveDefaultValue(ApplicationContext context,String value) {
		if (context != null) {
			AutowireCapableBeanFactory autowireCapableBeanFactory = context.getAutowireCapableBeanFactory();
			if (autowireCapableBeanFactory instanceof ConfigurableBeanFactory) {
				ConfigurableBeanFactory cbf = (ConfigurableBeanFactory)autowireCapableBeanFactory;
				return cbf.resolveEmbeddedValue(value);
			}
		}
		return value;
	}
    /**
     * The hosts class is the class that declares the setter, which can be a superclass of the
     * target's class.
     */
    public  void bindActionClient(ActionClient annotation,PropertyDescriptor prop) throws Exception {
    	if (prop.getWriteMethod() == null) {
    		_throwEx("Field no setter method");
    	}
    	DefaultActionClient client = createActionClient(annotation, prop.getName(), prop.getWriteMethod().getDeclaringClass(), context, defalutPafaAc,
    			defaultProtocolType == null ? null : defaultProtocolType.getTypeName());
    	prop.getWriteMethod().invoke(target, new Object[]{client});
    }

    /**
     * The client for one property, named by the annotation or else by the property name.
     */
    private DefaultActionClient createActionClient(ActionClient annotation, String propName, Class<?> hostsClazz, ApplicationContext context,
    		ApplicationControllerClient defalutPafaAc, String defaultProtocolType) throws Exception {
    	DefaultActionClient client = new DefaultActionClient();

    	// Starts empty so that a null annotation still reaches the default-controller check
    	// instead of failing on trim.
    	String acClientBean = "";
    	if (annotation != null) {
    		acClientBean = annotation.pafaAcClient();
    	}
    	
    	// Trimming runs before the check, so a blank name such as "  " counts as missing. The
    	// check runs before placeholder resolution, so a placeholder that resolves to empty passes
    	// here and then takes the default controller below.
    	if ((acClientBean=acClientBean.trim()).length() == 0 && defalutPafaAc == null) {
    		_throwEx("Not setter pafaAcClient");
    	}
    	
    	acClientBean = (String)resolveDefaultValue(context,acClientBean);
    	
    	ApplicationControllerClient ac = null;

    	// For example, pafaAcClient "acClient" fetches the bean named acClient from the context,
    	// while an empty name uses the binder's default.
    	if (acClientBean.length() > 0) {
    		ac = (ApplicationControllerClient)context.getBean(acClientBean);
    	} else {
    		ac = defalutPafaAc;
    	}
    	client.setPafaAcClient(ac);
    	
    	String actionName="";
    	
    	if (annotation != null) {
    		actionName = annotation.actionName();
    	}
    	
    	// falls back to the property name
    	if ((actionName=actionName.trim()).length() == 0) {
    		actionName = propName;
    	}

		// The hosts class and the action name are set before afterPropertiesSet runs.
		client.setHostsClazz(hostsClazz);
    	client.setActionName(actionName);
    	
    	// The annotation's protocol wins when its type name is non-empty. Otherwise a non-empty
    	// default is used, and when neither applies the client keeps its own setting.
    	if (annotation != null && annotation.protocolType().getTypeName().length() > 0) {
    		client.setProtocolType(annotation.protocolType().getTypeName());
    	} else if (defaultProtocolType != null && defaultProtocolType.length() > 0) {
    		client.setProtocolType(defaultProtocolType);
    	}
    	// Async and log flags come only from the annotation; with a null annotation the client
    	// keeps its defaults.
    	if (annotation!=null) {
    		client.setAsyncFlag(annotation.asyncFlag());
        	client.setDisableLog(annotation.disableLog());
    	}
    	// The context is set before afterPropertiesSet, so initialisation can use it.
    	client.setApplicationContext(context);
    	// The target receives the client only after afterPropertiesSet succeeds, so it never
    	// holds an uninitialised client.
    	client.afterPropertiesSet();
    	return client;
    }
    
	public ApplicationControllerClient getDefalutPafaAc() {
		return defalutPafaAc;
	}
	public void setDefalutPafaAc(ApplicationControllerClient defalutPafaAc) {
		this.defalutPafaAc = defalutPafaAc;
	}
	public ApplicationContext getContext() {
		return context;
	}
	public void setContext(ApplicationContext context) {
		this.context = context;
	}


	public Object getTarget() {
		return target;
	}


	public void setTarget(Object target) {
		this.target = target;
	}
	
	/**
	 * Always throws an unchecked FatalBeanException, so the caller's following lines run only when
	 * the check passed.
	 */
	private void _throwEx(String msg) {
		throw new FatalBeanException(msg);
	}

	public ProtocolType getDefaultProtocolType() {
		return defaultProtocolType;
	}

	public void setDefaultProtocolType(ProtocolType defaultProtocolType) {
		this.defaultProtocolType = defaultProtocolType;
	}
}
