package com.garnonia.pafa.appclient.interceptor;

/**
 * Modes are compared with equals, and registration accepts only these four strings.
 */
public interface ServiceInterceptor {

	/**
	 * Interceptor for Mode
	 */
	public String INTERCEPT_MODE_CLOSED = "closed";  //关闭拦截器

	/**
	 * Interceptor for Mode
	 */
	public String INTERCEPT_MODE_BEFORE = "before"; 

	/**
	 * Interceptor for Mode
	 */
	public String INTERCEPT_MODE_AFTER = "after";
	
	/**
	 * Interceptor for Mode
	 */
	public String INTERCEPT_MODE_MOCK = "mock";	
	
	/**
	 * 配置拦截点为哪一层级的模式，如前置、后置、Mock
	 */
	public String getInterceptMode();

	/**
	 * Called for interceptors in before and mock mode.
	 */
	public void before(ServiceInterceptContext ctx) throws Exception;

	/**
	 * Called only for after mode, once the service has returned.
	 */
	public void afterReturning(ServiceInterceptContext ctx) throws Exception;

}
