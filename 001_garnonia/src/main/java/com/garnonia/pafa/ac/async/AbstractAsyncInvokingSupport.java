/*
 * Base for asynchronous invocation providers that supplies only the on/off switch, enabled by
 * default; subclasses implement asyncInvoke.
 */
package com.garnonia.pafa.ac.async;

/**
 * 异步调用支持
 * 
 */
public abstract class AbstractAsyncInvokingSupport implements AsyncInvokingSupport {
	private boolean asyncEnable = true;// 是否需要异步调用

	public boolean isAsyncEnable() {
		return asyncEnable;
	}

	public void setAsyncEnable(boolean asyncEnable) {
		this.asyncEnable = asyncEnable;
	}

	

}
