/*
 * Builds stateless session bean proxies through PafaStatelessSessionProxyFactoryBean for
 * properties marked with EJBClient. bindEJBClients walks the target class's cached PropertyMeta
 * list and calls bindEJBClient, which passes the proxy from createProxy to the property's setter.
 * buildBean makes the same proxy for a single field, using the autowire-capable bean factory of
 * utils.context. createProxy resolves placeholders in the JNDI name, copies the annotation's
 * settings onto the factory bean, fetches the named JNDI template bean, initialises the factory
 * and returns its proxy.
 */
package com.garnonia.pafa.appclient.annotation;

import com.garnonia.pafa.appclient.ejb.PafaStatelessSessionProxyFactoryBean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.jndi.JndiTemplate;

public class EJBClientBinder implements ClientBeanBinder<EJBClient> {


	/**
	 * Bean factory used both to fetch the JNDI template bean and to resolve placeholders in the
	 * JNDI name.
	 */
	private  BeanFactory  context;
	private  Object target;

	private static Log log = LogFactory.getLog(EJBClientBinder.class);

	public EJBClientBinder(Object target, BeanFactory context) {
		this.target = target;
		this.context = context;
	}

	/**
	 * for ClientAnnotationBeanUtils, which sets the field with the proxy buildBean returns
	 */
	public EJBClientBinder() {
	}

	public Object buildBean(EJBClient annotation, Object target, Field field, ClientAnnotationBeanUtils utils) throws Throwable {
		// Passing the autowire-capable factory lets resolveDefaultValue find a
		// ConfigurableBeanFactory.
		return createProxy(annotation, field.getType(), utils.context.getAutowireCapableBeanFactory());
	}

	/**
	 * No type check is made on the property here, and the first failing property aborts the loop.
	 */
	public  void bindEJBClients() throws BeansException {

		List<PropertyMeta> metas = PropertyMetaCache.getMetas(target.getClass());
		for(PropertyMeta m:metas) {
			EJBClient annotation = m.getEJBClient();
			if (annotation != null) {
					try {
						bindEJBClient(annotation, m.getDescriptor());
						 if (log.isInfoEnabled()) {
				        	 log.info("Bean["+target.getClass().getName()+"]property["+m.getDescriptor().getName()+"]  bind ["+m.getEJBClient()+"]");
				         }
					}catch (Exception e) {
						throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "bind EJBClient Error:"+e.getMessage(),e);
					}
			}
		}
	}

    public  void bindEJBClient(EJBClient annotation,PropertyDescriptor prop) throws Exception {
    	if (prop.getWriteMethod() == null) {
    		// This IllegalArgumentException is caught in bindEJBClients and rewrapped as an
    		// InvalidPropertyException.
    		throw new IllegalArgumentException("Field no setter method");
    	}
    	prop.getWriteMethod().invoke(target, new Object[]{createProxy(annotation, prop.getPropertyType(), context)});
    }

    /**
     * The proxy for one property, its type as the business interface.
     */
    private Object createProxy(EJBClient annotation, Class<?> propType, BeanFactory context) throws Exception {
    	PafaStatelessSessionProxyFactoryBean client = new PafaStatelessSessionProxyFactoryBean();
    	// The annotation is dereferenced directly, so callers must pass a non-null one.
    	String jndiName = annotation.jndiName();
    	jndiName = (String)resolveDefaultValue(context,jndiName);

		client.setBusinessInterface(propType);
		client.setJndiName(jndiName);
		// The bean name is the interface's fully qualified class name, so proxies for the same
		// interface share it.
		client.setBeanName(propType.getName());
		client.setMaxThreadCount(annotation.maxThreadCount());
    	client.setRefreshHomeOnConnectFailure(annotation.refreshHomeOnConnectFailure());
    	client.setLookupHomeOnStartup(annotation.lookupHomeOnStartup());
		
		
    	// getBean with a required type fails if the named bean is missing or is not the platform
    	// JndiTemplate.
    	client.setJndiTemplate((JndiTemplate)context.getBean(annotation.jndiTemplate(),com.garnonia.pafa.app.lwc.core.naming.JndiTemplate.class));
    	client.afterPropertiesSet();


    	// The produced proxy is available only after afterPropertiesSet has run.
    	return client.getObject();
    }

	/**
	 * Checks the factory itself for ConfigurableBeanFactory, where the ApplicationContext variants
	 * in the other binders check the context's autowire factory.
	 */
	protected Object resolveDefaultValue(BeanFactory beanFactory,String value) {

		if (beanFactory != null && beanFactory instanceof ConfigurableBeanFactory) {
			ConfigurableBeanFactory cbf = (ConfigurableBeanFactory)beanFactory;
			return cbf.resolveEmbeddedValue(value);
		} else {
			return value;
		}
	}


	public BeanFactory getContext() {
		return context;
	}


	public void setContext(BeanFactory context) {
		this.context = context;
	}


	public Object getTarget() {
		return target;
	}


	public void setTarget(Object target) {
		this.target = target;
	}


}
