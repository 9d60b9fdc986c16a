/*
 * Turns an exception into newline-separated text lines, one per PAFA error. For a PafaException it
 * walks down through its PafaException causes and formats every error in that exception's status
 * error group. Any other exception yields an empty string.
 */
package com.garnonia.pafa.core.exceptions.impl;

import com.garnonia.pafa.core.exceptions.IExceptionHandler;
import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

public class GeneratePAFAErrorListExceptionHandler implements IExceptionHandler {

	@Override
	public Object handleException(Exception e) {
	
		PafaException pe ;
		
	     StringBuffer pafaError= new StringBuffer();
	        if (e  instanceof  PafaException){
	        	// 尝试拿到最深层的异常堆栈（最多向下5层），简化输出
	        	 pe = (PafaException) e;
	        	
	        	int count = 0;
	        	// The walk stops after five hops, at a null cause, or at the first cause that is
	        	// not a PafaException. For example, A caused by B caused by an IOException ends on
	        	// B.
	        	for(;count < 5 && pe.getCause() != null && pe.getCause() instanceof PafaException;pe = (PafaException) pe.getCause(),count++)
	        		;
	        	
	           PAFAExceptionStatus pafaExceptionStatus = pe.getPAFAExceptionStatus();
	           for(int i = 0; i < pafaExceptionStatus.getErrorGroup().size(); i++){
	                PAFAError error = (PAFAError) pafaExceptionStatus.getErrorGroup().get(i);
	            	// Each line reads IP:errorId:componentType:errorType:message:detail, and
	            	// colons inside a field are written as they are.
	            	pafaError.append(error.getIP()).append(":")
	            			 .append(error.getErrorId()).append(":")
	            			 .append(error.getComponentTypeValue()).append(":")
	            			 .append(error.getErrorTypeValue()).append(":")
	            			 .append(error.getErrorMessage()).append(":")
	            			 .append(error.getErrorDetail()).append("\n");
	            }
	        }
		
			return pafaError.toString();
	}

}
