/*
 * Builds a Spring proxy for a remote stateless session bean's business interface. Calls go either
 * straight to the inherited remote invoker or, in load-balance master mode, round-robin across
 * per-IP copies of this object. When master, afterPropertiesSet resolves each host in the JNDI
 * provider URL to IPs and creates one initialized, non-master clone per IP with its own
 * JndiTemplate. Non-master calls pass through the service interceptors registered under the
 * business interface's name before reaching the remote call. The proxy, clone list and round-robin
 * counter are shared by all callers, so clone selection is synchronized.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.ejb;

import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;
import com.garnonia.pafa.app.lwc.core.util.NetUtil;
import com.garnonia.pafa.app.lwc.service.remoting.access.RemoteServiceState;
import com.garnonia.pafa.appclient.interceptor.InterceptCallback;
import com.garnonia.pafa.appclient.interceptor.InterceptUtil;
import com.garnonia.pafa.appclient.interceptor.ServiceInterceptor;
import com.garnonia.pafa.appclient.interceptor.ServiceInvokeInterceptDriven;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.naming.NamingException;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.StringUtils;

public class SmartRemoteStatelessSessionProxyFactoryBean extends
		SmartRemoteSlsbInvokerInterceptor 
		implements FactoryBean<Object>,BeanNameAware,Cloneable {

	private Class<?> businessInterface;

	private Object proxy;

	public void setBusinessInterface(Class<?> businessInterface) {
		this.businessInterface = businessInterface;
	}

	@Override
	public Object invoke(final MethodInvocation mi) throws Throwable {
		// A master only dispatches; the chosen clone has loadBalanceMaster false, so its invoke
		// takes the else branch and does not pick again.
		if (loadBalanceMaster) {
			SmartRemoteStatelessSessionProxyFactoryBean bean = this.roundProxyBean();
			return bean.invoke(mi);
		} else {
			List<? extends ServiceInterceptor> advices = getServiceInterceptors();
			// With no advices registered the remote call runs directly; otherwise InterceptUtil
			// runs the advices around the callback that performs it.
			if (advices == null) {
				return doSuperInvoke(mi);
			} else {
				return InterceptUtil.intercept(advices,mi.getMethod(),mi.getArguments(),new InterceptCallback(){
					public Object toDo() throws Throwable {
						return doSuperInvoke(mi);
					}
					
				});	
			}
			
		}
	}
	
	protected List<? extends ServiceInterceptor> getServiceInterceptors() {
		return ServiceInvokeInterceptDriven.getEJBAdvices(businessInterface.getName());
	}

	private Object doSuperInvoke(MethodInvocation mi) throws Throwable {
		return super.invoke(mi);
	}

	public Class<?> getBusinessInterface() {
		return businessInterface;
	}

	@Override
	public void afterPropertiesSet() throws NamingException {
		if (businessInterface == null) {
			throw new IllegalArgumentException("businessInterface is required");
		}
		// Order matters: the clone list is built before super.afterPropertiesSet, and the proxy
		// comes last, with this object as its interceptor, so calls on the proxy arrive at invoke.
		if (loadBalanceMaster) {
			initProxyObjectList();
		}
		super.afterPropertiesSet();
		this.proxy = ProxyFactory.getProxy(businessInterface, this);
	}

	protected synchronized void initProxyObjectList() throws NamingException {
		// The cast requires the configured template to be the project's JndiTemplate, whose
		// environment supplies the provider URL split up below.
		JndiTemplate jndiTemplate = (JndiTemplate) getJndiTemplate();
		Properties pro = jndiTemplate.getEnvironment();
		String url = pro.getProperty(javax.naming.Context.PROVIDER_URL);
		String protocol = NetUtil.getProtocolFromUrl(url);
		String hosts = NetUtil.getHostsFromUrl(url);
		String port = NetUtil.getPortFromUrl(url);
		// Each comma-separated host may resolve to several addresses; the set drops duplicates,
		// and its iteration order fixes the clone numbering.
		Set ipSet = getIpSet(hosts);

		List temp = new ArrayList(ipSet.size());
		Iterator iterator = ipSet.iterator();
		int counter = 0;
		while (iterator.hasNext()) {
			String ip = (String) iterator.next();
			RemoteServiceState state = new RemoteServiceState();
			state.setIp(ip);
			state.setUrl(protocol + ip + ":" + port);
			// Clones are named beanName plus a counter, e.g. orderService0 and orderService1 for
			// two resolved IPs.
			state.setServiceBeanName(beanName+counter);
			// Object.clone is shallow, so each copy shares businessInterface and other referenced
			// fields with the master; only the template, master flag and state set below differ.
			SmartRemoteStatelessSessionProxyFactoryBean srsspfb = this.clone();
			Properties p = (Properties) pro.clone();
			p.setProperty(javax.naming.Context.PROVIDER_URL, protocol + ip + ":"
			+ port);
			JndiTemplate temJndiTemplate = new JndiTemplate(p);
			srsspfb.setJndiTemplate(temJndiTemplate);
			// Cleared before afterPropertiesSet so the clone does not build a clone list of its
			// own.
			srsspfb.setLoadBalanceMaster(false);
			srsspfb.setServiceState(state);
			srsspfb.afterPropertiesSet();
			temp.add(srsspfb);
			counter = counter + 1;
		}
		// The list becomes visible only after every clone has been initialized.
		this.proxyObjectList = temp;
	}

    @Override
	protected SmartRemoteStatelessSessionProxyFactoryBean clone() {
    	// The class implements Cloneable, so super.clone does not throw here.
    	try {
    		return (SmartRemoteStatelessSessionProxyFactoryBean)super.clone();
    	} catch(CloneNotSupportedException e) {
    		return null;
    	}
    	
    }

	protected Set getIpSet(String hosts) {
		if (logger.isInfoEnabled()) {
			logger.info("待分析的主机列表为 :" + hosts);
		}
		Set set = new HashSet();
		String[] hostArray = StringUtils.commaDelimitedListToStringArray(hosts);
		for (int i = 0; i < hostArray.length; i++) {
			String[] tempIps =NetUtil.getDnsIPs(hostArray[i]);
			for (int j = 0; j < tempIps.length; j++) {
				set.add(tempIps[j]);
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info("分析后的ip 列表为 :" + set.toString());
		}
		return set;
	}

	private boolean loadBalanceMaster = false;

	public boolean isLoadBalanceMaster() {
		return loadBalanceMaster;
	}

	public void setLoadBalanceMaster(boolean loadBalanceMaster) {
		this.loadBalanceMaster = loadBalanceMaster;
	}

	private int currentNum = 0;

	private List<Object> proxyObjectList;

	// Implementation of the FactoryBean interface

	public Object getObject() {
		return proxy;
	}

	public Class<?> getObjectType() {
		// Until afterPropertiesSet builds the proxy, the business interface is reported as the
		// type.
		return (this.proxy != null ? this.proxy.getClass() : businessInterface);
	}

	public boolean isSingleton() {
		return true;
	}

	private SmartRemoteStatelessSessionProxyFactoryBean roundProxyBean() {
		// Locking the list keeps the index choice and the lookup together while several threads
		// pick clones.
		synchronized (proxyObjectList) {
			int index = roundRobinArithmetic(proxyObjectList.size());
			SmartRemoteStatelessSessionProxyFactoryBean bean = (SmartRemoteStatelessSessionProxyFactoryBean) proxyObjectList
					.get(index);
			return bean;
		}
	}

	public synchronized int roundRobinArithmetic(int serverCount) {
		// Returns the current slot and advances it, wrapping at serverCount: with 3 servers,
		// successive calls return 0, 1, 2, 0. The modulo on return keeps the index in range if the
		// count shrinks, and a count of zero, as when no IP was resolved, makes it throw
		// ArithmeticException.
		int nextNum = (currentNum) % (serverCount);
		currentNum = (currentNum + 1) % (serverCount);
		return nextNum;
	}

	public List<Object> getProxyObjectList() {
		return proxyObjectList;
	}

	public void setProxyObjectList(List<Object> proxyObjectList) {
		this.proxyObjectList = proxyObjectList;
	}

	private String beanName;

	public void setBeanName(String name) {
		this.beanName = name;
	}

	public String getBeanName() {
		return this.beanName;
	}

}
