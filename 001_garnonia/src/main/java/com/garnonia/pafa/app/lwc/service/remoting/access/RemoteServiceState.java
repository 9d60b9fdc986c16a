package com.garnonia.pafa.app.lwc.service.remoting.access;

import java.io.Serializable;

/**
 * 负载均衡中一台远程服务器的服务: 它的IP, 服务地址和代理bean名称.
 */
public class RemoteServiceState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ip;

	private String url;

	private String serviceBeanName;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setServiceBeanName(String serviceBeanName) {
		this.serviceBeanName = serviceBeanName;
	}

	public String toString() {
		return serviceBeanName + "[" + url + "]";
	}
}
