/*
 * Lazily builds one shared Spring context from common-context.xml on the classpath, with the core
 * context from PafaCoreContexton as its parent, and hands it to every caller. The build runs under
 * the class lock. A failed build leaves the instance null, so a later call tries again.
 */
package com.garnonia.pafa.app.lwc.core.context.support;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

public class PafaAppCommonContexton {
	private static final String COMMON_CONTEXT_XML = "common-context.xml";

	protected static final Log logger = LogFactory.getLog(PafaAppCommonContexton.class);

	private static PafaApplicationContext instance = null;

	private PafaAppCommonContexton(ApplicationContext parent) {
		super();
	}

	public static PafaApplicationContext getInstance() throws FatalBeanException {
		PafaApplicationContext parent = null;
		synchronized (PafaAppCommonContexton.class) {
			if (instance == null) {
				try {
					// A core context failure is ignored here, leaving parent null, so the common
					// context is built without a parent.
					parent = PafaCoreContexton.getInstance();
				} catch (BeansException beanEx) {
				}
				try {
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> \u5f00\u59cb\u521d\u59cb\u5316\u914d\u7f6e\u6587\u4ef6 " + COMMON_CONTEXT_XML + " ....");
					instance = new PafaApplicationContext(COMMON_CONTEXT_XML, parent);
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> \u6210\u529f\u521d\u59cb\u5316\u914d\u7f6e\u6587\u4ef6 " + COMMON_CONTEXT_XML + " .");
				} catch (BeansException bex) {
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <WARNING> PAFA\u6ca1\u6709\u6b63\u786e\u521d\u59cb\u5316\u6216\u8005\u6ca1\u6709\u53d1\u73b0\u914d\u7f6e\u6587\u4ef6" + COMMON_CONTEXT_XML + " !");
					bex.printStackTrace();
				}
			}
		}
		// Null when the build failed.
		return instance;
	}
}
