/*
 * Builds DefaultEsbClient instances for properties marked with EsbClient and writes each into a
 * target bean's setter, or returns one for a single field. bindEsbClients walks the target class's
 * cached PropertyMeta list, rejects any property whose type is not IServiceClient, and calls
 * bindEsbClient, which passes the client from createEsbClient to the setter. The context is
 * cleared once every property is bound, so later binds on the same instance see a null context
 * unless setContext is called again. createEsbClient resolves placeholders in the service URL and
 * uses the binder's default protocol or, failing that, the Map protocol.
 */
package com.garnonia.pafa.appclient.annotation;

import com.garnonia.pafa.appclient.DefaultEsbClient;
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

public class EsbClientBinder implements ClientBeanBinder<EsbClient> {
	
	
	private  ApplicationContext context;
	private  Object target;
	/**
	 * The annotation has no protocol member, so every client gets this default or, when it is null
	 * or empty, the Map protocol.
	 */
	private ProtocolType defaultProtocolType;
	
	private static Log log = LogFactory.getLog(EsbClientBinder.class);
	
	public EsbClientBinder(Object target, ApplicationContext context) {
		this.target = target;
		this.context = context;
	}

	/**
	 * for ClientAnnotationBeanUtils, which sets the field with the client buildBean returns
	 */
	public EsbClientBinder() {
	}

	public Object buildBean(EsbClient annotation, Object target, Field field, ClientAnnotationBeanUtils utils) throws Throwable {
		// The default data type from utils serves as the default protocol name, and the field's
		// declaring class becomes the hosts class.
		return createEsbClient(annotation, field.getDeclaringClass(), utils.context, utils.getDefaultDataType());
	}
	
	public  void bindEsbClients() throws BeansException {
		List<PropertyMeta> metas = PropertyMetaCache.getMetas(target.getClass());
		for(PropertyMeta m:metas) {
			EsbClient annotation = m.getEsbClient();
			if (annotation != null) {
				PropertyDescriptor p = m.getDescriptor();
				// Each annotated property must be an IServiceClient; otherwise binding stops with
				// an exception before any client is built for it.
				if (p.getPropertyType()==null || !IServiceClient.class.isAssignableFrom(p.getPropertyType())) {
					throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "not be type["+IServiceClient.class.getName()+"]");
				} else {
					try {
						bindEsbClient(annotation, m.getDescriptor());
						 if (log.isInfoEnabled()) {
				        	 log.info("Bean["+target.getClass().getName()+"]property["+m.getDescriptor().getName()+"] bind ["+m.getEsbClient()+"]");
				         }
					}catch (Exception e) {
						throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "bind ESBClient  Error:"+e.getMessage(),e);
					}
				}
			}
		}
		// Reached only when all properties were bound; a thrown exception leaves the context in
		// place.
		this.context = null;
	}
	
    public  void bindEsbClient(EsbClient annotation,PropertyDescriptor prop) throws Exception {
    	if (prop.getWriteMethod() == null) {
    		throw new FatalBeanException("Field no setter method");
    	}
    	// The hosts class is the class that declares the setter, which can be a superclass of the
    	// target's class.
    	prop.getWriteMethod().invoke(target, new Object[]{createEsbClient(annotation, prop.getWriteMethod().getDeclaringClass(), context,
    			defaultProtocolType == null ? null : defaultProtocolType.getTypeName())});
    }

    /**
     * The client for one property, for the annotation's service URL.
     */
    private DefaultEsbClient createEsbClient(EsbClient annotation, Class<?> hostsClazz, ApplicationContext context, String defaultProtocolType) throws Exception {
    	DefaultEsbClient client = new DefaultEsbClient();
    	// A null annotation leaves the URL empty, and the empty URL is then passed through
    	// placeholder resolution unchanged only if there is no configurable factory.
    	String serviceURL="";
    	if (annotation != null) {
    		serviceURL = annotation.serviceURL();
    	}

    	serviceURL = (String)resolveDefaultValue(context,serviceURL);
    	
		client.setHostsClazz(hostsClazz);
		
    	client.setServiceURL(serviceURL);
    	// For example, a null or empty default gives the client ProtocolType.Map's type name.
    	if (defaultProtocolType !=null && defaultProtocolType.length()>0) {
    		client.setProtocolType(defaultProtocolType);
    	}else {
    		client.setProtocolType(ProtocolType.Map.getTypeName());
    	}
    	if (annotation!=null) {
    		client.setDisableLog(annotation.disableLog());
    	}
    	// The context is set before afterPropertiesSet, so initialisation can use it, and the
    	// client is returned only after that step.
    	client.setApplicationContext(context);
    	client.afterPropertiesSet();
    	return client;
    }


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

	public ProtocolType getDefaultProtocolType() {
		return defaultProtocolType;
	}

	public void setDefaultProtocolType(ProtocolType defaultProtocolType) {
		this.defaultProtocolType = defaultProtocolType;
	}
}
