/*
 * Builds and caches, per class, the bean properties that carry an ActionClient, EJBClient,
 * EsbClient or BizServicesProxy annotation on a declared field or declared method. getMetas serves
 * lists from a concurrent map and on a miss calls _loadMetas, which introspects the class and runs
 * forFields and then forMethod over one shared list. Because of that shared list, a field and its
 * accessor that are annotated separately merge into one PropertyMeta. Every property collected
 * must have a setter, or loading fails.
 */
package com.garnonia.pafa.appclient.annotation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.FatalBeanException;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.support.BeanDefinitionValidationException;

public class PropertyMetaCache {
	/**
	 * Keyed by the inspected class; each value is the list built once by _loadMetas and then
	 * shared by all callers.
	 */
	private static final Map<Class<?>,List<PropertyMeta>> cache=new ConcurrentHashMap<Class<?>,List<PropertyMeta>>();
	
	
	/**
	 * A miss loads the list and stores it, so later calls for the same class skip introspection. A
	 * class with no annotated members still caches an empty list.
	 */
	public static List<PropertyMeta> getMetas(Class<?> targetClass){
		List<PropertyMeta> metas=cache.get(targetClass);
		if(metas ==null){
			metas=_loadMetas(targetClass);
			cache.put(targetClass, metas);
		}
		return metas;
	}
	
	/**
	 * Introspector reports inherited properties, but only the class's own declared fields and
	 * methods are scanned. An IntrospectionException is rethrown as a Spring
	 * BeanDefinitionValidationException.
	 */
	private static synchronized List<PropertyMeta> _loadMetas(Class<?> targetClass){
		PropertyDescriptor[] pds=null;
		try {
			pds=Introspector.getBeanInfo(targetClass).getPropertyDescriptors();
		} catch (IntrospectionException e1) {
			throw new BeanDefinitionValidationException(e1.getMessage(),e1);
		}
		List<PropertyMeta> metas=null;
		metas=forFields(targetClass,metas,pds);
		// Runs after forFields so that an annotated getter or setter finds the PropertyMeta
		// already created for its field and adds its annotations to it.
		metas=forMethod(targetClass,metas,pds);
		
		// Both passes leave the list null when nothing is annotated.
		if(metas==null)
			metas=new ArrayList<PropertyMeta>(0);
		return metas;
	}

	private static List<PropertyMeta> forFields(Class<?> targetClass, List<PropertyMeta> metas,
			PropertyDescriptor[] pds) {
		Field[] fields=targetClass.getDeclaredFields();
		if(fields==null) return metas;
		for(Field f:fields){
			  ActionClient actionClient=f.getAnnotation(ActionClient.class);
			  EJBClient ejbClient=f.getAnnotation(EJBClient.class);
			  EsbClient esbClient=f.getAnnotation(EsbClient.class);
			  BizServicesProxy bizServicesProxy=f.getAnnotation(BizServicesProxy.class);
			
			if(actionClient!=null || ejbClient !=null||esbClient !=null||bizServicesProxy!=null){
				 if(metas ==null) 
					 metas=new ArrayList<PropertyMeta>(8);
				 PropertyMeta meta=null;
				 if(metas.size()>0){
					  for(PropertyMeta temp:metas){
						   // Field names match descriptor names ignoring case, and the loop does
						   // not stop, so the last match wins.
						   if(temp.getDescriptor().getName().equalsIgnoreCase(f.getName()))
							   meta=temp;
					  }
				 }
				 if(meta==null){
					 meta=new PropertyMeta();
					 //find descriptor
					 PropertyDescriptor pd=null;
					 for(PropertyDescriptor temp:pds){
						 if(temp.getName().equalsIgnoreCase(f.getName()))
							 pd=temp;
					 }
					 // A field with no property of the same name, or a read-only one, fails here.
					 // For example, a field with only a getter throws InvalidPropertyException.
					 if(pd ==null||pd.getWriteMethod()==null) 
						 throw new InvalidPropertyException(targetClass,f.getName()," no setter method.");
					 meta.setDescriptor(pd);
					 metas.add(meta);
				 }
				 // Each annotation only overwrites its own slot, so a meta can carry several
				 // kinds, and a null never clears an earlier value.
				 if(actionClient !=null)
					 meta.setActionClient(actionClient);
				 if(ejbClient!=null)
					 meta.setEJBClient(ejbClient);
				 if(esbClient!=null)
					 meta.setEsbClient(esbClient);
				 if(bizServicesProxy!=null)
					 meta.setBizServicesProxy(bizServicesProxy);
			}
		}
		return metas;
	}
	private static List<PropertyMeta> forMethod(Class<?> targetClass, List<PropertyMeta> metas,
			PropertyDescriptor[] pds) {
		Method[] methods=targetClass.getDeclaredMethods();
		if(methods==null) return metas;
		for(Method m:methods){
			  ActionClient actionClient=m.getAnnotation(ActionClient.class);
			  EJBClient ejbClient=m.getAnnotation(EJBClient.class);
			  EsbClient esbClient=m.getAnnotation(EsbClient.class);
			  BizServicesProxy bizServicesProxy=m.getAnnotation(BizServicesProxy.class);
			if(actionClient!=null || ejbClient !=null||esbClient !=null||bizServicesProxy!=null){
				 if(metas ==null) 
					 metas=new ArrayList<PropertyMeta>(8);
				 PropertyMeta meta=null;
				 if(metas.size()>0){
					  for(PropertyMeta temp:metas){
						   // Methods match by identity with the descriptor's read or write method,
						   // so a setter and a getter of one property share one meta.
						   if(m.equals(temp.getDescriptor().getWriteMethod()) ||
								   m.equals(temp.getDescriptor().getReadMethod()))
							   meta=temp;
					  }
				 }
				 if(meta==null){
					 meta=new PropertyMeta();
					 //find descriptor
					 PropertyDescriptor pd=null;
					 for(PropertyDescriptor temp:pds){
						 if(m.equals(temp.getWriteMethod()) ||
								  m.equals(temp.getReadMethod()))
							   pd=temp;
					 }
					 // An annotated method that is neither a getter nor a setter of any property
					 // is rejected.
					 if(pd ==null) 
						 throw new FatalBeanException("Bean["+targetClass.getName()+"]method["+m.getName()+"]not be property.");
					 if(pd.getWriteMethod()==null) 
						 throw new InvalidPropertyException(targetClass,pd.getName()," no setter method.");
					 meta.setDescriptor(pd);
					 metas.add(meta);
				 }
				 if(actionClient !=null)
					 meta.setActionClient(actionClient);
				 if(ejbClient!=null)
					 meta.setEJBClient(ejbClient);
				 if(esbClient!=null)
					 meta.setEsbClient(esbClient);
				 if(bizServicesProxy!=null)
					 meta.setBizServicesProxy(bizServicesProxy);
			}
		}
		return metas;
	}
	
}
