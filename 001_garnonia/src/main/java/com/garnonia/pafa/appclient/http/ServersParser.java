/*
 * Turns a comma-separated server list into HttpHost entries for one protocol, optionally expanding
 * each host name into every address it resolves to. Entries without a port take the port of the
 * last entry, or 80 when that one has none either.
 */
package com.garnonia.pafa.appclient.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpHost;
import org.apache.commons.httpclient.protocol.Protocol;
import org.springframework.util.StringUtils;

public class ServersParser{
	protected int getPort(String url,int defaultPort){
		int idx=url.lastIndexOf("//");
		if(idx>0)
			url=url.substring(idx+2);
		idx=url.lastIndexOf(":");
		if(idx>0)
			return Integer.parseInt(url.substring(idx+1,url.length()));
		return defaultPort;
	}
	
	/**
	 * Applies the same stripping as getPort and removes the ":port" suffix.
	 */
	protected 	String getHost(String url){
		int idx=url.lastIndexOf("//");
		if(idx>0)
			url=url.substring(idx+2);
		idx=url.lastIndexOf(":");
		if(idx>0)
			url=url.substring(0,idx);
		return url;
	}
	
	protected static String[] getIpsByHost(String host) throws UnknownHostException{
		String[] ips=null;
		InetAddress[] ias=InetAddress.getAllByName(host);
		ips=new String[ias.length];
		for(int i=0;i<ias.length;i++){
			ips[i]=ias[i].getHostAddress();
		}
		return ips;
	}

	public List<HttpHost> parse(String servers,String protocol,boolean dnsHosts)
			throws UnknownHostException{
		// For example, "hostA,hostB:7001" gives a default of 7001, so both hosts use port 7001.
		int defaultPort=getPort(servers.substring(servers.lastIndexOf(",")+1),80);
		List<HttpHost> set=new ArrayList<HttpHost>();
		String[] serversArr=
			StringUtils.commaDelimitedListToStringArray(servers);
		Protocol _protocol=Protocol.getProtocol(protocol);
		
		for(int i=0;i<serversArr.length;i++){
			
			String server=serversArr[i];
			String host=getHost(server);
			int port=getPort(server,defaultPort);
			if(dnsHosts){
				// Resolution failure raises UnknownHostException. A host with several addresses
				// adds one HttpHost for each address.
				String[] ips=getIpsByHost(host);
				for(String ip:ips){
					set.add(new HttpHost(ip,port,_protocol));
				}
			}
			else
				set.add(new HttpHost(host,port,_protocol));
		}
		return set;
	}
	
	public static void main(String[] args)throws Exception{
		ServersParser t=new ServersParser();
		String sql="t2://localhost,127.0.0.1,192.168.1.2:7001";
		System.out.println(t.parse(sql,"http",true));
		sql="localhost:7002,127.0.0.1:80,192.168.1.2:7001";
		System.out.println(t.parse(sql,"http",false));
	}

}
