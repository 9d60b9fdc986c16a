/*
 * Injects client references into a bean by reflection. It walks the bean class's non-static
 * declared fields, picks a binder for the first of four client annotations found on each field,
 * asks that binder to build a reference, and writes the result into the field. Binders receive
 * this object so they can read the default pafaAc and data type and resolve placeholder strings
 * through resolveDefaultValue. Any failure while handling a field is rethrown as
 * InvalidPropertyException naming the bean class and the field.
 */
package com.garnonia.pafa.appclient.annotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;

public class ClientAnnotationBeanUtils {
	private static Log log = LogFactory
			.getLog(ClientAnnotationBeanUtils.class);

	/**
	 * One binder per annotation type, reused for every field of every bean passed to bind.
	 */
	private ClientBeanBinder<BizServicesProxy> bizServicesProxyBinder
		 =  new BizServicesProxyBinder();
	private ClientBeanBinder<ActionClient> actionClientBinder
		 =  new ActionClientBinder();
	private ClientBeanBinder<EJBClient> EJBClientBinder= new EJBClientBinder();
	private ClientBeanBinder<EsbClient> esbClientBinder= new EsbClientBinder();
	/**
	 * Filled in by the post-processor after construction; null until then.
	 */
	protected String defaultPafaAc;
	protected String defaultDataType;
	protected ApplicationContext context;
	public ClientAnnotationBeanUtils(ApplicationContext context) {
		this.context = context;
	}

	/**
	 * 
	 * @param bean
	 * @throws BeansException
	 */
	public void bind(Object bean) throws BeansException {
		Class<?> targetClass = bean.getClass();
		// getDeclaredFields covers only fields declared on the bean's own runtime class, so
		// annotated fields inherited from a superclass are not bound.
		Field[]  fields  = targetClass.getDeclaredFields();
		for(Field field:fields){
			int modify = field.getModifiers();
			if(Modifier.isStatic(modify)){
				continue ;
			}
			BizServicesProxy businessServiceProxyAnno = null;
			ActionClient actionClientAnno = null;
			EJBClient ejbClientAnno = null;
			EsbClient  esbClientAnno  =null;
			Object   refer  = null;
			Object annotation = null;
			try{
				// Checked in fixed order; a field carrying both BizServicesProxy and EsbClient is
				// handled only by the BizServicesProxy binder.
				if((businessServiceProxyAnno= field.getAnnotation(BizServicesProxy.class))!=null){
					 annotation =  businessServiceProxyAnno;
					refer  =  bizServicesProxyBinder.buildBean(businessServiceProxyAnno, bean, field, this);
				} else if( (actionClientAnno=field.getAnnotation(ActionClient.class))!=null){
					 annotation = actionClientAnno;
					refer = actionClientBinder.buildBean(actionClientAnno, bean, field, this);
				}  else if(( ejbClientAnno = field.getAnnotation(EJBClient.class))!=null){
					 annotation  =  ejbClientAnno;
					refer  = EJBClientBinder.buildBean(ejbClientAnno, bean, field, this);
				} else  if((esbClientAnno = field.getAnnotation(EsbClient.class))!=null){
					 annotation = esbClientAnno;
					refer = esbClientBinder.buildBean(esbClientAnno, bean, field,this);
				}
				
				// Unannotated fields, and binders that return null, leave the field's current
				// value untouched.
				if(refer!=null){
					if(log.isInfoEnabled()){
						log.info("Handle <"+annotation+"> for Bean<"+bean.getClass().getName()+"> property<"+field.getName()+">.");
					}
					// Needed for private fields, where set would otherwise throw
					// IllegalAccessException.
					if(!field.isAccessible()){
						field.setAccessible(true);
					}
					field.set(bean, refer);
				}
			} catch(Throwable t){
				// Catches Throwable, so errors thrown by a binder also stop the whole bind, and
				// the message carries the annotation's text.
				throw new InvalidPropertyException(bean.getClass(), field.getName(), "bind<"+annotation+">Error:"+t.getMessage(),t);
			}
		}
	}
	
	
	/**
	 * 
	 * @param value
	 * @return (String)resolveEmbeddedValue(value)
	 */
	protected Object resolveDefaultValue(String value){
		// Resolves ${...} placeholders through the factory, so "${x}" with x=abc yields "abc".
		// Without a context, or with a factory that is not a ConfigurableBeanFactory, the string
		// is returned as given.
		if(context!=null){
			AutowireCapableBeanFactory autowireCapableBeanFactory =  context.getAutowireCapableBeanFactory();
			if( autowireCapableBeanFactory instanceof  ConfigurableBeanFactory){
				ConfigurableBeanFactory   cbf   = (ConfigurableBeanFactory)autowireCapableBeanFactory;
				return  cbf.resolveEmbeddedValue(value);
			}
		}
		return value;
	}
	/**
	 * Default pafaAc:
	 *@return  the defaultPafaAc
	 */
	public String getDefaultPafaAc() {
		return defaultPafaAc;

	}

	/**
	 * @param defaultPafaAc
	 *            the defaultPafaAc to set
	 */
	public void setDefaultPafaAc(String defaultPafaAc) {
		this.defaultPafaAc = defaultPafaAc;
	}

	/**
	 * @return the defaultDataType
	 */
	public String getDefaultDataType() {
		return defaultDataType;
	}

	/**
	 * @param defaultDataType the defaultDataType to set
	 */
	public void setDefaultDataType(String defaultDataType) {
		this.defaultDataType = defaultDataType;
	}

}
