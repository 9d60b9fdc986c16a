/*
 * Holds the root Spring context built from core-context.xml, created once on the first request and
 * used as the parent of the common context. Loading the class first configures log4j from
 * log4j.properties on the classpath. A failed build rethrows its BeansException and leaves the
 * instance null, so a later call builds again.
 */
package com.garnonia.pafa.app.lwc.core.context.support;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.core.io.DefaultResourceLoader;

public class PafaCoreContexton {
	private static final String CORE_CONTEXT_XML = "core-context.xml";

	protected static final Log logger = LogFactory.getLog(PafaCoreContexton.class);

	/**
	 * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
	 * context.
	 */
	private static volatile PafaApplicationContext instance;

	static {
		getLog4jPropertiesFromClassPath();
	}


	private static void getLog4jPropertiesFromClassPath() {
		DefaultResourceLoader drl = new DefaultResourceLoader();
		try {
			// getFile works only when the resource is a plain file on disk. Inside a jar, or when
			// the file is absent, it throws an IOException and configure is never called.
			File file = drl.getResource("classpath:log4j.properties").getFile().getAbsoluteFile();
			PropertyConfigurator.configure(file.getAbsolutePath());
			logger.info("initialize successfully log4j !");
		} catch (IOException e) {
			System.out.println("Log4j initialize failed! Make sure log4j.properties can be found in classpath.");
		}
	}

	private PafaCoreContexton() {
		super();
	}

	/**
	 * The null check outside the lock is repeated inside it, so only one thread builds the core
	 * context.
	 */
	public static PafaApplicationContext getInstance() throws FatalBeanException {
		if (instance == null) {
			synchronized (PafaCoreContexton.class) {
				if (instance != null) {
					return instance;
				}
				// Banner and progress lines go to standard output as well as to the log; the
				// version shown is read when VersionVO loads.
				logger.info("  PAFA版本：" + VersionVO.pafaVersion +" 正在启动，请稍侯 ");
				System.out.println("***************************************************************");
				System.out.println("*  PAFA版本：" + VersionVO.pafaVersion + " 正在启动，请稍侯 ");
				System.out.println("*  开始初始化PAFA4的相关配置文件,在这里只给出了简单的跟踪信息 ");
				System.out.println("*                                                             ");
				System.out.println("*  针对PAFA4以及以后版本                                ");
				System.out.println("*        用户可以在  pafa.log 文件中查看详细信息 ");
				System.out.println("***************************************************************");
				try {
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> 开始初始化配置文件 " + CORE_CONTEXT_XML + " ....");
					instance = new PafaApplicationContext(CORE_CONTEXT_XML);
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> 成功初始化配置文件 " + CORE_CONTEXT_XML + " .");
				} catch (BeansException beanEx) {
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <WARNING> PAFA初始化配置文件" + CORE_CONTEXT_XML + " 出错!");
					beanEx.printStackTrace();
					throw beanEx;
				}
			}
		}
		return instance;
	}
}
