package com.garnonia.pafa.framework.servicelocator;

import java.net.URL;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class ServiceLocatorUtil {
	/**
	 * 为安全上下文配置环境参数
	 * 
	 * @param inBaseProp
	 * @param inUser
	 * @param inPassword
	 * @return
	 */
	public static Properties wrapAuthorizedProperties(Properties inBaseProp,
			String inUser, String inPassword) {

		// The base properties are cloned so the caller's copy never gains credentials.
		Properties prop = null;

		if (inBaseProp != null)
			prop = (Properties) inBaseProp.clone();
		else
			prop = new Properties();

		// A null user or password leaves that key as it was in the base properties, so any
		// inherited value survives.
		if (inUser != null)
			prop.put(Context.SECURITY_PRINCIPAL, inUser);
		if (inPassword != null)
			prop.put(Context.SECURITY_CREDENTIALS, inPassword);
		return prop;
	}

	/**
	 * 初始化上下文句柄
	 * 
	 * @param inProp 上下文句柄环境参数，为null时使用默认的无参数构造器
	 * @return 上下文句柄
	 * @throws ServiceLocatorException
	 */
	public static Context initContext(Properties inProp)
			throws ServiceLocatorException {
		try {
			if (inProp != null)
				return new InitialContext(inProp);
			else
				return new InitialContext();
		} catch (NamingException ne) {
			throw new ServiceLocatorException(ne);
		}
	}

	/**
	 * Null is allowed, and every close error is ignored.
	 */
	public static void close(Context ic) {
		try {
			if (ic != null) {
				ic.close();
			}
		} catch (Exception ne) {
			// Ignore any
		}
	}

	/**
	 * 查找EJB本地工厂
	 * 
	 * @param inJNDIHomeName EJB Local Home在JNDI注册表中的名字。
	 * @param inCTX 用于查找工厂用的句柄
	 * @return Local Home 句柄。
	 */
	public static EJBLocalHome getLocalHome(String inJNDIHomeName, Context inCTX)
			throws ServiceLocatorException {
		return (EJBLocalHome) lookupObject(inJNDIHomeName, inCTX,
				EJBLocalHome.class);
	}

	/**
	 * 查找EJB远程工厂
	 * 
	 * @param inJNDIHomeName EJB Remote Home在JNDI注册表中的名字。
	 * @param inRemoteHomeCls Remote Home的类
	 * @return Remote Home 句柄。
	 */
	public static EJBHome getRemoteHome(String inJNDIHomeName,
			Class inRemoteHomeCls, Context inCTX)
			throws ServiceLocatorException {
		// No type check here; the narrow to inRemoteHomeCls does the check instead.
		Object obj = lookupObject(inJNDIHomeName, inCTX, null);
		if (obj != null) {
			return (EJBHome) PortableRemoteObject.narrow(obj, inRemoteHomeCls);
		} else {
			return null;
		}
	}

	/**
	 * 查找队列连接工厂
	 * 
	 * @param inConnFactoryName
	 * @param inCTX
	 * @return
	 * @throws ServiceLocatorException
	 */
	public static QueueConnectionFactory getQueueConnectionFactory(
			String inConnFactoryName, Context inCTX)
			throws ServiceLocatorException {
		return (QueueConnectionFactory) lookupObject(inConnFactoryName, inCTX,
				QueueConnectionFactory.class);
	}

	/**
	 * 查找队列
	 * 
	 * @param inQueueName 队列的JNDI名字
	 * @param inCTX
	 * @return 对应的队列句柄
	 */
	public static Queue getQueue(String inQueueName, Context inCTX)
			throws ServiceLocatorException {
		return (Queue) lookupObject(inQueueName, inCTX, Queue.class);
	}

	/**
	 * 查找主题连接工厂
	 * 
	 * @param inTopicConnFactoryName 主题连接工厂的JNDI名字
	 * @param inCTX
	 * @return 对应的主题连接工厂句柄
	 */
	public static TopicConnectionFactory getTopicConnectionFactory(
			String inTopicConnFactoryName, Context inCTX)
			throws ServiceLocatorException {
		return (TopicConnectionFactory) lookupObject(inTopicConnFactoryName,
				inCTX, TopicConnectionFactory.class);
	}

	/**
	 * 查找主题
	 * 
	 * @param inTopicName 主题的JNDI名字
	 * @param inCTX
	 * @return 对应的主题句柄
	 */
	public static Topic getTopic(String inTopicName, Context inCTX)
			throws ServiceLocatorException {
		return (Topic) lookupObject(inTopicName, inCTX, Topic.class);
	}

	/**
	 * 查找数据源
	 * 
	 * @param inDataSourceName 数据源的JNDI名字
	 * @param inCTX
	 * @return 对应的数据源句柄
	 */
	public static DataSource getDataSource(String inDataSourceName, Context inCTX)
			throws ServiceLocatorException {
		return (DataSource) lookupObject(inDataSourceName, inCTX,
				DataSource.class);
	}

	/**
	 * 根据路径得到URL
	 * 
	 * @param inJNDIName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public URL getUrl(String inJNDIName, Context inCTX)
			throws ServiceLocatorException {
		return (URL) lookupObject(inJNDIName, inCTX, URL.class);
	}

	/**
	 * 通过 KEY得到对应的STRING 的值
	 * 
	 * @param inJNDIName -String类型的KEY
	 * 
	 * @return -String类型的值
	 * 
	 */
	public static String getString(String inJNDIName, Context inCTX)
			throws ServiceLocatorException {
		return (String) lookupObject(inJNDIName, inCTX, String.class);
	}

	/**
	 * 查找Boolean
	 * 
	 * @param inJNDIName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public static Boolean getBoolean(String inJNDIName, Context inCTX)
			throws ServiceLocatorException {
		return (Boolean) lookupObject(inJNDIName, inCTX, Boolean.class);
	}

	/**
	 * 从JNDI环境中查找对象。
	 * 
	 * @param inJNDIName JNDI命名空间中对象的名字(全名)。
	 * @param inObjCls 希望get到的对象的类
	 * @return 符合inJNDIName的对象。
	 */
	static Object lookupObject(String inJNDIName, Context inCTX, Class inObjCls)
			throws ServiceLocatorException {
		if (inCTX == null)
			throw new ServiceLocatorException("Context can't be NULL!");

		Object obj = null;

		try {
			obj = inCTX.lookup(inJNDIName);
		} catch (NamingException ex) {
			throw new ServiceLocatorException(ex);
		}
		// A null result skips the type check and is returned as null.
		if (inObjCls != null && obj != null && !inObjCls.isInstance(obj))
			throw new ServiceLocatorException(
					"The cached object is not instance of the Class");
		else
			return obj;

	}
}
