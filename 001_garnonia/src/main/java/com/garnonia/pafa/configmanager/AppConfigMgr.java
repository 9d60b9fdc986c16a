/*
 * Static registry shared by all callers that maps module names to AppConfig objects; adding an
 * existing name overwrites the earlier entry.
 */
package com.garnonia.pafa.configmanager;

import java.util.Hashtable;

public class AppConfigMgr
{
	private static Hashtable h_app_model_mgr = new Hashtable();
	
	public static AppConfig getAppConfig(String s_name){
		return (AppConfig)h_app_model_mgr.get(s_name);
	}
	
	public static void addAppConfig(String s_name,AppConfig cfg){
		h_app_model_mgr.put(s_name,cfg);
	} 
}
