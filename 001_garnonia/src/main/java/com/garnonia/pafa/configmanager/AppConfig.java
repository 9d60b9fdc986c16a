/*
 * Maps node names to AppConfigNode settings for one module; re-adding a name replaces its node,
 * and null names throw.
 */
package com.garnonia.pafa.configmanager;

import java.util.Hashtable;

public class AppConfig
{
	private Hashtable h_app_model = new Hashtable();
	/**
	 * Constructor AppConfig.
	 */
	public AppConfig() {
		super();
	}

	public AppConfigNode getAppModuleNode(String s_name){
		return (AppConfigNode)h_app_model.get(s_name);
	}
	public void addAppModuleNode(String s_name,AppConfigNode cfg){
		h_app_model.put(s_name,cfg);
	}
}
