/*
 * Static registry of classes whose perform() must run in a REQUIRED transaction. Lookup matches
 * exact classes rather than subclasses, and an empty registry answers false.
 */
package com.garnonia.pafa.biz.transaction;

import java.util.HashSet;

	/**
 * 事务处理Action定义.
 *
 */
public class TxnActionSet {
	private static HashSet<Class<?>> txActions;
	public static void setNeedTx(Class<?> actionClazz){
		if(txActions==null){
			txActions=new HashSet<Class<?>>(8);
		}
		txActions.add(actionClazz);
	}
	
	public static boolean isNeedTx(Class<?> clazz){
		if(txActions!=null&&txActions.contains(clazz)){
			return true;
		}
		return false;
	}
}
