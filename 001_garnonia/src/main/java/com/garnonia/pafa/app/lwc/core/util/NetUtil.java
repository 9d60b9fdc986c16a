package com.garnonia.pafa.app.lwc.core.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务地址工具: 拆分形如 t3://host1,host2:7001 的服务地址(协议, 主机列表, 端口), 并解析主机的IP.
 */
public class NetUtil {

	private static final Log logger = LogFactory.getLog(NetUtil.class);

	private static final String PROTOCOL_END = "://";

	/**
	 * 协议部分, 含"://", 如 t3://; 没有协议时返回空串.
	 */
	public static String getProtocolFromUrl(String url) {
		int i = url.indexOf(PROTOCOL_END);
		return i < 0 ? "" : url.substring(0, i + PROTOCOL_END.length());
	}

	/**
	 * 主机部分, 逗号分隔的主机列表, 如 host1,host2.
	 */
	public static String getHostsFromUrl(String url) {
		String address = stripProtocol(url);
		int i = address.lastIndexOf(':');
		return i < 0 ? address : address.substring(0, i);
	}

	/**
	 * 端口部分, 如 7001; 没有端口时返回空串.
	 */
	public static String getPortFromUrl(String url) {
		String address = stripProtocol(url);
		int i = address.lastIndexOf(':');
		return i < 0 ? "" : address.substring(i + 1);
	}

	/**
	 * 主机名解析出的全部IP; 无法解析时返回空数组.
	 */
	public static String[] getDnsIPs(String host) {
		try {
			// The name is trimmed first, so an entry like " host2" split from a comma list still
			// resolves. An unknown host is logged and gives an empty array instead of an
			// exception.
			InetAddress[] addresses = InetAddress.getAllByName(host.trim());
			String[] ips = new String[addresses.length];
			for (int i = 0; i < addresses.length; i++) {
				ips[i] = addresses[i].getHostAddress();
			}
			return ips;
		} catch (UnknownHostException e) {
			logger.warn("Unknown host [" + host + "]: " + e.getMessage());
			return new String[0];
		}
	}

	private static String stripProtocol(String url) {
		int i = url.indexOf(PROTOCOL_END);
		return i < 0 ? url : url.substring(i + PROTOCOL_END.length());
	}
}
