/*
 * Holds one property element, with its name, its text value and its other attributes as string
 * properties; InitialContext.readAppModel fills it and AppConfig stores it by name.
 */
package com.garnonia.pafa.configmanager;

import java.util.Properties;

public class AppConfigNode {
	private String s_name = null;
	private String s_value = null;
	private Properties p_property_list = new Properties();
	/**
	 * Constructor AppConfigNode.
	 */
	public AppConfigNode() {
		super();
	}
	
	public String getNodeValue(){
		return this.s_value;
	}
	
	public String getNodeName(){
		return this.s_name;
	}
	
	public String getNodePropertyByName(String s_name){
		return p_property_list.getProperty(s_name);
	}
	
	public void setNodeName(String s_name_v){
		this.s_name = s_name_v;
	}
	
	public void addNodeValue(String s_value_v){
		this.s_value = s_value_v;
	}
	
	/**
	 * Properties is a Hashtable, so a null name or value throws, and a repeated name keeps the
	 * last value.
	 */
	public void addNodeProperty(String s_name_v,String s_value_v){
		p_property_list.put(s_name_v,s_value_v);
	}
}
