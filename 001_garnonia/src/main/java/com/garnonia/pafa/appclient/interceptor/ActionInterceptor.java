/*
 * Interceptor that is also an action, registered under its client name joined to its action name.
 */
package com.garnonia.pafa.appclient.interceptor;

import com.garnonia.pafa.app.biz.action.Action;

public interface ActionInterceptor extends ServiceInterceptor,Action {
	
	public String getPafaAcClient();
	
	public String getActionName();
}
