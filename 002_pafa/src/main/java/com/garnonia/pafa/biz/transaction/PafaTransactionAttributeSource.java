/*
 * Transaction attribute lookup that builds on annotation-based resolution. Calls to perform() on
 * classes registered in TxnActionSet always get PROPAGATION_REQUIRED. Calls to perform() on ESA
 * subclasses are resolved against ESA's execute() before the annotation source is consulted.
 */
package com.garnonia.pafa.biz.transaction;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.biz.action.ESA;

import java.lang.reflect.Method;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.interceptor.DefaultTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;

	/**
 * PAFA 事务处理配置项.
 *
 */
public class PafaTransactionAttributeSource extends
		AnnotationTransactionAttributeSource {

	private static final TransactionAttribute ta_requied;
	private static Method esaExecuteMethod;
	static{
		ta_requied=new DefaultTransactionAttribute(TransactionDefinition.PROPAGATION_REQUIRED);
		try {
			// Looks up the public no-argument execute(); if the lookup fails, the field stays
			// null.
			esaExecuteMethod= ESA.class.getMethod("execute");
		} catch (SecurityException e){
		} catch (NoSuchMethodException e){}
	}

	
	public TransactionAttribute getTransactionAttribute(Method method,Class<?> targetClass){
		// Registration matches the exact class, and this check comes before any annotation on
		// perform.
		if(TxnActionSet.isNeedTx(targetClass)&&method.getName().equals("perform"))
			return ta_requied;
		
		// ESA actions take their transaction settings from execute()
		if(ESA.class.isAssignableFrom(targetClass)&&method.getName().equals("perform"))
			method=esaExecuteMethod;
		
		return super.getTransactionAttribute(method, targetClass);
	
	}
	
	/**
	 * Prints whether ESA is a subtype of Action.
	 */
	public static void main(String[] args){
		System.out.println(Action.class.isAssignableFrom(ESA.class));
	} 

}
