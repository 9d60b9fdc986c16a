package com.garnonia.pafa.appclient.interceptor;

import java.lang.reflect.Method;

/**
 * Per-thread state of one intercepted call, shared by all interceptors taking part in it.
 */
public class ServiceInterceptContext {
	private Object retValue;
	

	private boolean isJumpInvoke;

	private ServiceInterceptContext() {
			
	}
	
	private static ThreadLocal<ServiceInterceptContext> tl = new ThreadLocal<ServiceInterceptContext>();

	public Object getRetValue() {
		return retValue;
	}

	public void setRetValue(Object retValue) {
		this.retValue = retValue;
	}
	
	/**
	 * 前置拦截可以决定是否跳过Service执行,不跳过则返回方式为Service的返回
	 */
	public boolean isJumpInvoke() {
		return isJumpInvoke;
	}

	public void setJumpInvoke(boolean isJumpInvoke) {
		this.isJumpInvoke = isJumpInvoke;
	}

	public static ServiceInterceptContext getCtx() {
		return tl.get() ;
	}

	/**
	 * Binds a new context for m and args. A context already bound, that of an outer call on this
	 * thread, is kept aside and bound again by clear.
	 */
	public static ServiceInterceptContext create(Method m,Object args[]) {
		ServiceInterceptContext ctx = new ServiceInterceptContext();
		ctx.outer = tl.get() ;
		ctx.setMethod(m);
		ctx.setArgs(args);
		tl.set(ctx);
		return ctx ;
	}

	private ServiceInterceptContext outer;

	private Method method;

	private boolean invokeReturned;

	
	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public boolean isInvokeReturned() {
		return invokeReturned;
	}

	public void setInvokeReturned(boolean invokeReturned) {
		this.invokeReturned = invokeReturned;
	}

	private Object [] args;

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	/**
	 * Removes the thread binding, binding again the outer call's context, if any. retValue and the
	 * flags stay on this object, but getCtx no longer reaches it.
	 */
	public void clear(){
		this.args = null;
		this.method = null;
		tl.set(outer);
	}
}
