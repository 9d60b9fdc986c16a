/*
 * Runtime annotation on fields or methods that ActionClientBinder reads to build a
 * DefaultActionClient. An empty actionName falls back to the property name, and an empty
 * pafaAcClient falls back to a default controller client.
 */
package com.garnonia.pafa.appclient.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Action客户端标签
 * 
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionClient {
	public String actionName() default "";

	public String pafaAcClient() default "";
	
	public boolean disableLog() default false;

	public ProtocolType protocolType() default ProtocolType.Default;

	public boolean asyncFlag() default false;

}
