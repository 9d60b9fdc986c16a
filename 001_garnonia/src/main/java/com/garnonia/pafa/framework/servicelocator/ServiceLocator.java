package com.garnonia.pafa.framework.servicelocator;

import com.garnonia.pafa.framework.servicelocator.castor.ExtendInfo;
import com.garnonia.pafa.framework.servicelocator.castor.InitialContextConfig;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.resource.cci.ConnectionFactory;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * Lookups go through the context on top of the per-thread security stack, or the shared default
 * context when the stack is empty; only default-context results may be cached.
 */
public class ServiceLocator {

	/**
	 * Context Stack in the thread scope.
	 */
	ContextStackTL _contextTL = null;

	/**
	 * The config of the service locator.Represent the servicelocator config
	 * file.
	 */
	InitialContextConfig _config = null;

	/**
	 * 基本的上下文句柄
	 */
	private Context _defaultContext;

	/**
	 * JNDI 的 Locator 都在这里面
	 */
	private Map _localCache;

	/**
	 * 咱们用到的JNDI 环境参数
	 */
	private Properties _defaultENV;

	/**
	 * 用户安全上下文环境。语义为：扩展的环境参数。
	 */
	private Properties _extendENV;

	/**
	 * 判断当前的Locator是否可以缓存
	 */
	private boolean _bCacheable;

	/**
	 * 获得有效地属于指定安全信息的上下文句柄。采取的是简单的压栈方式，这样就可以创建多安全角色的安全调用。
	 * 
	 * @param inCTX
	 */
	public void inSecurity(Context inCTX) {
		// Pushes onto this thread's stack; each push must be matched by outSecurity, which pops it
		// and closes it.
		_contextTL.push(inCTX);
	}

	/**
	 * 使用配置文件中的扩展属性创建上下文句柄，开始一个安全上下文。
	 * 
	 * @throws ServiceLocatorException
	 */
	public void inSecurity() throws ServiceLocatorException {
		// Uses the principal and credentials from the config extend info; if they are absent they
		// are left out of the environment.
		inSecurity(_extendENV.getProperty(Context.SECURITY_PRINCIPAL),
				_extendENV.getProperty(Context.SECURITY_CREDENTIALS));
	}

	/**
	 * 根据输入的用户和密码生成安全上下文，开始一个安全上下文。
	 * 
	 * @param inPrincipal
	 * @param inCredentials
	 * @throws ServiceLocatorException
	 */
	public void inSecurity(String inPrincipal, String inCredentials)
			throws ServiceLocatorException {
		Context ctx = initAuthorizedContext(inPrincipal, inCredentials);
		inSecurity(ctx);
	}

	/**
	 * 使用用户名和密码构建安全Context。
	 * 
	 * @param inPrincipal
	 * @param inCredentials
	 * @return
	 * @throws ServiceLocatorException
	 */
	public Context initAuthorizedContext(String inPrincipal, String inCredentials)
			throws ServiceLocatorException {
		Context ctx = ServiceLocatorUtil.initContext(ServiceLocatorUtil
				.wrapAuthorizedProperties(_defaultENV, inPrincipal,
						inCredentials));
		return ctx;
	}

	/**
	 * 使用配置文件中的扩展属性创建上下文句柄
	 * 
	 * @return
	 * @throws ServiceLocatorException
	 */
	public Context initAuthorizedContext() throws ServiceLocatorException {
		return initAuthorizedContext(_extendENV
				.getProperty(Context.SECURITY_PRINCIPAL), _extendENV
				.getProperty(Context.SECURITY_CREDENTIALS));
	}

	/**
	 * Drops the cache and closes the old default context before building a new one.
	 */
	private void initConfig() {
		// close all the resource
		clearCache();
		ServiceLocatorUtil.close(_defaultContext);

		try {
			_defaultContext = ServiceLocatorUtil.initContext(_defaultENV);
		} catch (ServiceLocatorException ex) {
			LogManager
					.getDefaultLogger()
					.log("pafa", Level.WARNING,
							"ServiceLocator", "initconfig",
							"\tCreate Context Failed.\n\tThe Destination JNDI Service Does Not Work.\n\t"
									+ getServerURL() + " "
									+ getServerFactory());
			// A failed connect is only logged; fetchDefaultContext tries again on the next lookup.
			_defaultContext = null;
		}
	}

	/**
	 * 用InitialContextConfig 初始化ServiceLocator
	 * 
	 * @param config
	 */
	ServiceLocator(InitialContextConfig config) {
		_config = config;

		// Init business data
		_defaultENV = new Properties();
		_extendENV = new Properties();

		// Init context info.
		_localCache = Collections.synchronizedMap(new HashMap());
		_defaultContext = null;
		_contextTL = new ContextStackTL();
		// Cacheability is read before the environment is filled, but initConfig, which connects,
		// needs the environment and must run last.
		_bCacheable = config.getCacheable();

		// Init config file
		_defaultENV.put(Context.INITIAL_CONTEXT_FACTORY, _config.getFactory());
		_defaultENV.put(Context.PROVIDER_URL, _config.getUrl());
		for (int i = 0; i < _config.getExtendInfoListCount(); i++) {
			ExtendInfo extend = _config.getExtendInfo(i);
			String key = extend.getKey();
			String value = extend.getValue();
			// Entries with a null key or null value are skipped.
			if (key != null && value != null)
				_extendENV.put(key, value);
		}

		initConfig();

	}

	/**
	 * 查找EJB本地工厂
	 * 
	 * @param inJNDIHomeName EJB Local Home在JNDI注册表中的名字。
	 * @return Local Home 句柄。
	 */
	public EJBLocalHome getLocalHome(String inJNDIHomeName)
			throws ServiceLocatorException {
		return (EJBLocalHome) lookupObject(inJNDIHomeName, EJBLocalHome.class);
	}

	/**
	 * 从JNDI环境中查找对象。
	 * 
	 * @param inJNDIName JNDI命名空间中对象的名字(全名)。
	 * @param inObjCls 希望get到的对象的类
	 * @return 符合inJNDIName的对象。
	 */
	private Object lookupObject(String inJNDIName, Class inObjCls)
			throws ServiceLocatorException {
		// One retry: a cached object of the wrong type is evicted once and looked up again.
		return lookupObject(inJNDIName, inObjCls, 1);
	}

	/**
	 * 从JNDI环境中查找对象。
	 * 
	 * @param inJNDIName JNDI命名空间中对象的名字(全名)。
	 * @param inObjCls 希望get到的对象的类
	 * @param inTryTimes 缓存对象无效时剩余的重试次数
	 * @return 符合inJNDIName的对象。
	 */
	private Object lookupObject(String inJNDIName, Class inObjCls, int inTryTimes)
			throws ServiceLocatorException {
		Object obj = null;

		// 以前取到的Obj可以利用
		if (_bCacheable && _localCache.containsKey(inJNDIName)) {
			obj = _localCache.get(inJNDIName);

			// The cached object is checked against the requested class; a name cached under one
			// type and asked for as another uses up the retry.
			if (inObjCls != null && !inObjCls.isInstance(obj)) {
				// Retry
				if (inTryTimes > 0) {
					// Remove old one, and get another
					LogManager.getDefaultLogger().log(
							"pafa", Level.WARNING,
							"ServiceLocator", "lookupObject",
							"\tThe Cached Home Object Maybe Inavaliable.Remove the Cached One and Left "
									+ inTryTimes + " Try Times.\n\t");
					removeFromCache(inJNDIName); // Supposition,may the home is
													// off-line.
					inTryTimes--;
					// Once the entry is removed, the recursive call always misses the cache, so
					// this recursion is at most one level deep.
					return lookupObject(inJNDIName, inObjCls, inTryTimes);
				} else {
					throw new ServiceLocatorException(
							"The cached object is not instance of the Class");
				}
			} else
				return obj;
		}

		// Uses this thread's pushed security context if there is one, otherwise the default context.
		obj = ServiceLocatorUtil.lookupObject(inJNDIName,
				isDefaultContextCurrently() ? fetchDefaultContext() : _contextTL.peek(), inObjCls);
		// Results are cached only while no security context is pushed, so an authorized lookup
		// never fills the shared cache.
		if (_bCacheable && obj != null && isDefaultContextCurrently())
			_localCache.put(inJNDIName, obj);
		return obj;
	}

	/**
	 * 判断当前的Context句柄是否是非安全的
	 * 
	 * @return true if context is not in security, otherwise return false.
	 */
	boolean isDefaultContextCurrently() {
		return _contextTL.isEmpty();
	}

	/**
	 * 获得一个默认的，未包含安全信息的上下文句柄。
	 * 
	 * @return
	 * @throws ServiceLocatorException
	 */
	synchronized Context fetchDefaultContext() throws ServiceLocatorException {
		// Synchronized so that concurrent first lookups create only one default context.
		if (_defaultContext == null)
			_defaultContext = ServiceLocatorUtil.initContext(_defaultENV);
		return _defaultContext;
	}

	/**
	 * 从JNDI环境中查找对象。
	 * 
	 * @param inJNDIName JNDI命名空间中对象的名字(全名)。
	 * @param inObjCls 希望get到的对象的类
	 * @param inPrincipal login name
	 * @param inCredentials password
	 * @return 符合inJNDIName的对象。
	 */
	Object lookupAuthorizedObject(String inJNDIName, Class inObjCls,
			String inPrincipal, String inCredentials)
			throws ServiceLocatorException {
		Context ctx = null;
		try {
			ctx = initAuthorizedContext(inPrincipal, inCredentials);
			return ServiceLocatorUtil.lookupObject(inJNDIName, ctx, inObjCls);
		} catch (Exception ex) {
			throw new ServiceLocatorException(ex);
		} finally {
			// The authorized context lives only for this one lookup and is closed in every case.
			ServiceLocatorUtil.close(ctx);
		}
	}

	/**
	 * 获得能够与properties中security属性协调的授权EJBHome实例
	 * 
	 * @param inJNDIHomeName
	 * @param inRemoteHomeCls
	 * @param inPrincipal
	 * @param inCredentials
	 * @return
	 * @throws ServiceLocatorException
	 */
	public EJBHome getAuthorizedRemoteHome(String inJNDIHomeName,
			Class inRemoteHomeCls, String inPrincipal, String inCredentials)
			throws ServiceLocatorException {
		Object obj = lookupAuthorizedObject(inJNDIHomeName, EJBHome.class,
				inPrincipal, inCredentials);
		if (obj != null) {
			return (EJBHome) PortableRemoteObject.narrow(obj, inRemoteHomeCls);
		} else {
			return null;
		}
	}

	/**
	 * 查找EJB远程工厂
	 * 
	 * @param inJNDIHomeName EJB Remote Home在JNDI注册表中的名字。
	 * @param inRemoteHomeCls Remote Home的类
	 * @return Remote Home 句柄。
	 */
	public EJBHome getRemoteHome(String inJNDIHomeName, Class inRemoteHomeCls)
			throws ServiceLocatorException {
		Object obj = lookupObject(inJNDIHomeName, EJBHome.class);
		if (obj != null) {
			return (EJBHome) PortableRemoteObject
					.narrow(obj, inRemoteHomeCls);
		} else {
			return null;
		}
	}

	/**
	 * 查找连接工厂
	 * 
	 * @param inConnFactoryName 连接工厂的JNDI名字
	 * @return 连接工厂的句柄
	 */
	public ConnectionFactory getConnectionFactory(String inConnFactoryName)
			throws ServiceLocatorException {
		return (ConnectionFactory) lookupObject(inConnFactoryName,
				ConnectionFactory.class);
	}

	/**
	 * 查找队列连接工厂
	 * 
	 * @param inConnFactoryName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public QueueConnectionFactory getQueueConnectionFactory(
			String inConnFactoryName) throws ServiceLocatorException {
		return (QueueConnectionFactory) lookupObject(inConnFactoryName,
				QueueConnectionFactory.class);
	}

	/*
	 * Clears the cached lookup results.
	 */
	public synchronized void clearCache() {
		if (_localCache != null) {
			_localCache.clear();
		}
	}

	// JMS

	/**
	 * 查找队列
	 * 
	 * @param inQueueName 队列的JNDI名字
	 * @return 对应的队列句柄
	 */
	public Queue getQueue(String inQueueName) throws ServiceLocatorException {
		return (Queue) lookupObject(inQueueName, Queue.class);
	}

	/**
	 * 查找主题连接工厂
	 * 
	 * @param inTopicConnFactoryName 主题连接工厂的JNDI名字
	 * @return 对应的主题连接工厂句柄
	 */
	public TopicConnectionFactory getTopicConnectionFactory(
			String inTopicConnFactoryName) throws ServiceLocatorException {
		return (TopicConnectionFactory) lookupObject(inTopicConnFactoryName,
				TopicConnectionFactory.class);
	}

	/**
	 * 查找主题
	 * 
	 * @param inTopicName 主题的JNDI名字
	 * @return 对应的主题句柄
	 */
	public Topic getTopic(String inTopicName) throws ServiceLocatorException {
		return (Topic) lookupObject(inTopicName, Topic.class);
	}

	/**
	 * 查找数据源
	 * 
	 * @param inDataSourceName 数据源的JNDI名字
	 * @return 对应的数据源句柄
	 */
	public DataSource getDataSource(String inDataSourceName)
			throws ServiceLocatorException {
		return (DataSource) lookupObject(inDataSourceName, DataSource.class);
	}

	/**
	 * 查找URL
	 * 
	 * @param inJNDIName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public URL getUrl(String inJNDIName) throws ServiceLocatorException {
		return (URL) lookupObject(inJNDIName, URL.class);
	}

	/**
	 * 查找Boolean
	 * 
	 * @param inJNDIName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public boolean getBoolean(String inJNDIName) throws ServiceLocatorException {
		Boolean bool = (Boolean) lookupObject(inJNDIName, Boolean.class);
		// A missing binding throws here rather than defaulting to false.
		if (bool != null)
			return bool.booleanValue();
		else
			throw new ServiceLocatorException("can't find the Boolean Object.");
	}

	/**
	 * 查找String
	 * 
	 * @param inJNDIName -String类型的KEY
	 * 
	 * @return -String类型的Value
	 * 
	 */
	public String getString(String inJNDIName) throws ServiceLocatorException {
		return (String) lookupObject(inJNDIName, String.class);
	}

	/**
	 * 取得服务地址地址
	 * 
	 * @return
	 */
	public String getServerURL() {
		return (String) _defaultENV.get(Context.PROVIDER_URL);
	}

	/**
	 * 取得服务器工厂名
	 * 
	 * @return
	 */
	public String getServerFactory() {
		return (String) _defaultENV.get(Context.INITIAL_CONTEXT_FACTORY);
	}

	/**
	 * 推出当前的安全上下文，回复到推入之前。
	 */
	public void outSecurity() {
		Context ctx = null;

		// Calling out without a matching in is a programming error, so it throws instead of doing
		// nothing.
		if (_contextTL.isEmpty()) {
			throw new IllegalStateException(
					"Can not out security because not in security now. Illegal Invoke!");
		} else {
			ctx = (Context) _contextTL.pop();
			try {
				ServiceLocatorUtil.close(ctx);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 从缓存中删除一个指定的key
	 * 
	 * @param inJNDIName
	 */
	void removeFromCache(String inJNDIName) {
		if (inJNDIName != null) {
			// A null key is ignored, so removing it is a no-op.
			_localCache.remove(inJNDIName);
		}
	}
}
