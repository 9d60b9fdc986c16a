package com.garnonia.pafa.appclient.annotation;

import java.lang.reflect.Field;

/**
 * <pre>
 * for Rpc Annotation Bean.
 * ClientAnnotationBeanUtils 
 * </pre>
 *
 * 
 */
public interface ClientBeanBinder<T > {

	/**
	 * <pre>
	 * 
	 * @param annotation   --annotation 
	 * @param target -- bean of rpc annotation.
	 * @param field -- field of property
	 * @param utils -- ClientAnnotationBeanUtils
	 * @return refer bind  class.
	 * @throws Throwable
	 * </pre>
	 */
	public  Object buildBean(T annotation ,Object target ,Field field,ClientAnnotationBeanUtils utils)  throws Throwable;
}
