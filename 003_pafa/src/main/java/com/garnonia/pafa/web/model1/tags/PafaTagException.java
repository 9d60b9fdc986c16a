/*
 * Tag-level WebException with a message and optional cause; BindFormTag throws it when no bind
 * class is set.
 */
package com.garnonia.pafa.web.model1.tags;

import com.garnonia.pafa.web.WebException;

/**
 * 
 * tag标签异常
 * 
 */
public class PafaTagException extends WebException {
	
	private static final long serialVersionUID = 1L;
	
	public PafaTagException(String msg) {
		super(msg);
	}
	public PafaTagException(String msg,Throwable th) {
		super(msg,th);
	}

	
	
}
