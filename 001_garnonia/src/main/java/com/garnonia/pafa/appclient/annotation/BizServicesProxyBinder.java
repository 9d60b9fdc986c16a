/*
 * Builds service facade proxies for properties marked with BizServicesProxy, using
 * ServicesFacadeFactoryBean with the property type as the business interface. bind walks the
 * target class's cached PropertyMeta list and calls bindProperty for each annotated property;
 * bindProperty passes the proxy from createProxy to the property's setter. buildBean makes the
 * same proxy for a single field, looking up the default controller by the bean name held in
 * ClientAnnotationBeanUtils. Unlike the action binder, this binder makes no type check on the
 * property and resolves no placeholder in the controller bean name.
 */
package com.garnonia.pafa.appclient.annotation;

import com.garnonia.pafa.appclient.ApplicationControllerClient;
import com.garnonia.pafa.appclient.ServicesFacadeFactoryBean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.BeanFactory;

public class BizServicesProxyBinder implements ClientBeanBinder<BizServicesProxy> {
	/**
	 * Controller client used when the annotation gives no pafaAcClient bean name.
	 */
	private  ApplicationControllerClient defalutPafaAc;

	/**
	 * Bean factory in which named controller clients are looked up.
	 */
	private  BeanFactory  context;
	private  Object target;

	private static Log log = LogFactory.getLog(BizServicesProxyBinder.class);

	public BizServicesProxyBinder(Object target, BeanFactory context) {
		this.target = target;
		this.context = context;
	}

	/**
	 * for ClientAnnotationBeanUtils, which sets the field with the proxy buildBean returns
	 */
	public BizServicesProxyBinder() {
	}

	/**
	 * The field's declared type becomes the business interface, and the field's name is the
	 * fallback services name.
	 */
	public Object buildBean(BizServicesProxy annotation, Object target, Field field, ClientAnnotationBeanUtils utils) throws Throwable {
		ApplicationControllerClient defaultAc = null;
		if (utils.getDefaultPafaAc() != null) {
			defaultAc = (ApplicationControllerClient) utils.context.getBean(utils.getDefaultPafaAc());
		}
		return createProxy(annotation, field.getName(), field.getType(), utils.context, defaultAc);
	}

	/**
	 * Properties are handled in cache order. The first failure throws an InvalidPropertyException
	 * and leaves the remaining properties unbound.
	 */
	public  void bind() throws BeansException {
		List<PropertyMeta> metas = PropertyMetaCache.getMetas(target.getClass());
		for(PropertyMeta m:metas) {
			BizServicesProxy annotation = m.getBizServicesProxy();
			if (annotation != null) {
				try {
					bindProperty(annotation, m.getDescriptor());
					 if (log.isInfoEnabled()) {
			        	 log.info("Bean["+target.getClass().getName()+"]property["+m.getDescriptor().getName()+"]  bind ["+m.getBizServicesProxy()+"]");
			         }
				}catch (Exception e) {
					throw new InvalidPropertyException(target.getClass(), m.getDescriptor().getName(), "bind BizServicesProxy Error:"+e.getMessage(),e);
				}
			}
		}
	}


	/**
	 * A missing setter throws FatalBeanException, which bind rewraps with the bean class and
	 * property name.
	 */
	private  void bindProperty(BizServicesProxy annotation,PropertyDescriptor prop) throws Exception {
    	if (prop.getWriteMethod() == null) {
    		throw new FatalBeanException("Field not writable.");
    	}
    	prop.getWriteMethod().invoke(target, new Object[]{ createProxy(annotation, prop.getName(), prop.getPropertyType(), context, defalutPafaAc)});
	}

	/**
	 * The proxy for one property, its type as the business interface.
	 */
	private Object createProxy(BizServicesProxy annotation, String propName, Class<?> propType, BeanFactory context,
			ApplicationControllerClient defalutPafaAc) throws Exception {
		ServicesFacadeFactoryBean client = new ServicesFacadeFactoryBean();

    	String acBean = "";
    	if (annotation != null) {
    		acBean = annotation.pafaAcClient();
    	}
    	// A blank name counts as missing after trimming; with no default controller either, the
    	// proxy cannot be built.
    	if (  (acBean=acBean.trim()).length() == 0    &&   defalutPafaAc == null) {
    		throw new FatalBeanException("PafaAc is null");
    	}
    	ApplicationControllerClient ac = null;
    	if (acBean.length()>0) {

    		ac = (ApplicationControllerClient)context.getBean(acBean);
    	}else {
    		ac =  defalutPafaAc;
    	}
    	// Guards the controller that was finally chosen, whichever path set it.
    	if (ac == null) {
    		throw new FatalBeanException("PafaAc is null");
    	}

    	client.setPafaAcClient(ac);

    	String servicesName = "";
    	if (annotation != null) {
    		servicesName = annotation.servicesName();
    	}
    	if ((servicesName=servicesName.trim()).length() == 0) {
    		// For example, a property named orderService with no servicesName uses "orderService"
    		// as the services name.
    		servicesName = propName;
    	}

    	client.setBusinessInterface(propType);
    	client.setServicesName(servicesName);

    	if (annotation!=null) {
    		client.setDisableLog(annotation.disableLog());
    	}

    	// Returns the proxy produced by the factory bean, not the factory bean itself.
    	return client.getObject();
    }


	public ApplicationControllerClient getDefalutPafaAc() {
		return defalutPafaAc;
	}


	public void setDefalutPafaAc(ApplicationControllerClient defalutPafaAc) {
		this.defalutPafaAc = defalutPafaAc;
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
