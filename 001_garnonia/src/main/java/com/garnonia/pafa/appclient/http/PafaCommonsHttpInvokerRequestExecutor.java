/*
 * Executes Spring HTTP invoker requests against a list of servers, choosing one per call in
 * round-robin order and moving on when a server cannot be reached. afterPropertiesSet must run
 * first. It takes the list from servers or the JNDI provider URL, expands it with ServersParser
 * and builds one HttpClient per host, with all clients sharing one connection manager.
 * doExecuteRequest asks getHttpClient for a client on each attempt, and on a 302 reply it logs in
 * at the redirect target with JNDI credentials before resending.
 */
package com.garnonia.pafa.appclient.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpHost;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jndi.JndiTemplate;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.util.Assert;

public class PafaCommonsHttpInvokerRequestExecutor extends 
	CommonsHttpInvokerRequestExecutor implements InitializingBean {
	private JndiTemplate jndiTemplate;
	private String protocol="http";
	/**
	 * server urls, comma separated.
	 */
	private String servers;
	/**
	 * Shared by every client, so the connection limits and timeouts set through the setters below
	 * apply to all hosts together.
	 */
	private HttpConnectionManager httpConnectionManager;
	private ServersParser serversParser;
	private List<HttpClient> clients;
	/**
	 * A value of -1 turns the request body size check off.
	 */
	private long maxRequestBodySize=-1;
	/**
	 * When true, each configured host name is replaced by all of its resolved addresses.
	 */
	private boolean dnsHosts=true;
	
	public PafaCommonsHttpInvokerRequestExecutor(){
		 // The base class gets no client. Each request takes one from getHttpClient instead.
		 super(null);
		 httpConnectionManager = new MultiThreadedHttpConnectionManager();
	}

	public void afterPropertiesSet() throws Exception{
		// This check sits outside the try, so it is not rewrapped with the servers text.
		if(servers ==null && jndiTemplate ==null) throw new IllegalArgumentException("servers is null.");
		try{
			clients = new ArrayList<HttpClient>();

			if(servers==null)
				servers=jndiTemplate.getEnvironment().getProperty(Context.PROVIDER_URL);
			if(logger.isInfoEnabled()){
				logger.info("config servers="+servers);
			}
			if(serversParser == null)
				serversParser = new ServersParser();
			List<HttpHost> hosts = serversParser.parse(servers, protocol,dnsHosts);
			
			if(logger.isInfoEnabled()){
				logger.info("parsed hosts="+hosts.toString());
			}
			for(HttpHost host:hosts){
				HttpClient hc = new HttpClient(httpConnectionManager);
				hc.getHostConfiguration().setHost(host);
				clients.add(hc);
			}
		}catch(Exception ex){
			throw new IllegalArgumentException("servers["+servers+"]format error:"+ex.getMessage(),ex);
		}
	}

	protected int currentNum;
	/**
	 * call serversSize>1.
	 */
	protected int roundRobinArithmetic(int serverCount){
		// Keeps currentNum within 0..serverCount-1. With 3 servers, calls return 0, 1, 2, 0. This
		// method has no lock of its own; getHttpClient holds the clients lock while calling it.
		int nextNum=currentNum%serverCount;
		currentNum=(currentNum+1)%serverCount;
		return nextNum;
	}
	
	public HttpClient getHttpClient(){
		// Returns null before afterPropertiesSet has run or when parsing yields no hosts. A single
		// client is returned without locking or touching the counter.
		if(clients==null||clients.size()==0) return null;
		if(clients.size()==1)
			return clients.get(0);
		synchronized(clients){
			int idx=roundRobinArithmetic(clients.size());
			HttpClient hc=clients.get(idx);
			if(logger.isInfoEnabled())
				logger.info("Selected idx="+idx+",host="+hc.getHostConfiguration().getHostURL());
			return hc;
		}
	}
	
	public void setMaxConnectionsPerHost(int maxHostConnections){
		httpConnectionManager.getParams().setDefaultMaxConnectionsPerHost(maxHostConnections);
	}
	
	public void setMaxTotalConnections(int maxTotalConnections){
		httpConnectionManager.getParams().setMaxTotalConnections(maxTotalConnections);
	}
	
	public void setConnectTimeout(int timeout){
		httpConnectionManager.getParams().setConnectionTimeout(timeout);
	}
	
	public void setReadTimeout(int timeout){
		httpConnectionManager.getParams().setSoTimeout(timeout);
	}
	
	@Override
	protected RemoteInvocationResult doExecuteRequest(
			HttpInvokerClientConfiguration config, ByteArrayOutputStream baos)
			throws IOException, ClassNotFoundException {
		
		// For example, with a limit of 1024, a 2000-byte body fails before any connection is made.
		if(maxRequestBodySize !=-1 && baos.size() > maxRequestBodySize){
			throw new HttpException("request["+config.getServiceUrl()+
					"]request body size="+baos.size()+" > maxRequestBodySize["+maxRequestBodySize+"]...");
		}
		
		boolean doFlag=true;
		int attempts=0;
		while(doFlag){
			doFlag =false;
			HttpClient hc = getHttpClient();
			if(hc==null){
				throw new HttpException("No available server for request...");
			}
			PostMethod postMethod = createPostMethod(config);
			try {
				setRequestBody(config, postMethod, baos);
				executePostMethod(config, hc, postMethod);
				
				// A 302 reply triggers a login at the Location target on the same client, then a
				// fresh POST that reuses the original request entity. The second method replaces
				// postMethod so that finally releases it.
				if (postMethod.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY/*302*/) {
					Header locationHeader = postMethod.getResponseHeader(
							"Location");
					sendJaasRequest(hc,config, locationHeader.getValue());
					postMethod.releaseConnection();
					// 重新请求.
					PostMethod postMethod2 = createPostMethod(config);
					postMethod2.setRequestEntity(postMethod.getRequestEntity());
					executePostMethod(config, hc, postMethod2);
					postMethod=postMethod2;
				}
				validateResponse(config, postMethod);
				InputStream responseBody = getResponseBody(config, postMethod);
				return readRemoteInvocationResult(responseBody, config.getCodebaseUrl());
			}catch(IOException ex){
				if(ex instanceof UnknownHostException 
						|| ex instanceof ConnectTimeoutException
						|| ex instanceof ConnectException ){
					// Only connection-level failures move on to the next round-robin client. With
					// 3 clients, the third failure makes attempts 3 and the exception is thrown.
					// Any other IOException is thrown at once.
					if(++attempts >= clients.size()) throw ex;
					logger.warn("Server["+hc.getHostConfiguration().getHostURL()+"] connection fail,trying next server",ex);
					doFlag=true; //retry
				}else throw ex;
			}
			finally {
				postMethod.releaseConnection();
			}
		}
		// Each pass either returns, throws, or sets doFlag to retry, so this line is never
		// reached.
		return null;
	}

	protected void sendJaasRequest(HttpClient hc,
			HttpInvokerClientConfiguration config, String jaasUrl) 
			throws IOException{
		// Keeps only the escaped path and query of the redirect URL and forces a leading slash.
		// The login then goes to the host already configured on hc.
		String authPath=new URI(jaasUrl,true).getEscapedPathQuery();
		if(authPath==null||authPath.length()==0)
			authPath="/";
		else if(!authPath.startsWith("/"))
			authPath="/"+authPath;
		PostMethod authMethod=new PostMethod(authPath);
		Assert.notNull(jndiTemplate,"jndiTemplate is null.");
		Properties jndi = jndiTemplate.getEnvironment();
		// Credentials come from the JNDI environment and are sent as the form parameters user and
		// pwd. validateResponse rejects an unsuccessful login status.
		authMethod.addParameter("user", jndi.getProperty(Context.SECURITY_PRINCIPAL));
		authMethod.addParameter("pwd", jndi.getProperty(Context.SECURITY_CREDENTIALS));
	
		try{
		    executePostMethod(config, hc, authMethod);
		    validateResponse(config, authMethod);  
		}finally{
			authMethod.releaseConnection();
		}
	}
	public JndiTemplate getJndiTemplate() {
		return jndiTemplate;
	}

	public void setJndiTemplate(JndiTemplate jndiTemplate) {
		this.jndiTemplate = jndiTemplate;
	}

	public String getServers() {
		return servers;
	}

	public void setServers(String servers) {
		this.servers = servers;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}


	public long getMaxRequestBodySize() {
		return maxRequestBodySize;
	}


	public void setMaxRequestBodySize(long maxRequestBodySize) {
		this.maxRequestBodySize = maxRequestBodySize;
	}



	public ServersParser getServersParser() {
		return serversParser;
	}



	public void setServersParser(ServersParser serversParser) {
		this.serversParser = serversParser;
	}


	public boolean isDnsHosts() {
		return dnsHosts;
	}
	public void setDnsHosts(boolean dnsHosts) {
		this.dnsHosts = dnsHosts;
	}
}
