/*
 * Plain Hessian proxy whose constructor passes the URL and factory to the superclass in its
 * argument order.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;

import java.net.URL;

/**
 * PafaHessianProxyFactory创建的客户端代理：连接由工厂的openConnection打开，
 * 因此每次调用都带上加密的用户密码和会话cookie。
 */
public class PafaHessianProxy extends HessianProxy {

	public PafaHessianProxy(HessianProxyFactory factory, URL url) {
		super(url, factory);
	}
}
