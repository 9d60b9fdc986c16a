package com.garnonia.pafa.init;

/**
 * Initializable模块初始化配置文件读取类
 */
public class InitializableConfig {
	/**
	 * Initialable模块类
	 */
	String handler = "";
	/**
	 * 模块配置文件位置
	 */
	String location = "";
	/**
	 * 模块配置文件协议类型,当前只实现了File类型
	 */
	String protocol = "file";
	/**
	 * 模块配置文件格式,目前只实现xml配置文件.
	 */
	String format = "xml";
	
	/**
	 * Handler 设置set方法
	 * @param handler
	 */
	public void setHandler(String handler) {
		this.handler = handler;
	}

	/**
	 * Handler 获取get方法
	 * @return
	 */
	public String getHandler() {
		return handler;
	}

	/**
	 * Location 设置set方法
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Format 设置set方法
	 * @param format
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Loacation 获取get方法
	 * @return
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Format 获取get方法
	 * @return
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * protocol 获取get方法
	 * @return
	 */
	public String getProtocol() {
		return protocol;
	}
	/**
	 * protocol 设置set方法
	 * @param protocol
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

}
