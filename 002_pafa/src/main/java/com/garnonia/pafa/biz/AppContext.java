/*
 * Holds one lazily built, process-wide Spring application context created from biz-context.xml
 * after the common context instance is obtained. getApplicationContext builds it on first use;
 * close shuts it down and sets it back to null, so the next call builds a new one.
 */
package com.garnonia.pafa.biz;

import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaApplicationContext;

import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/***
 * 应用上下文
 * 
 *
 */
public class AppContext {
    private static final String DEF_BIZ_CONFIG = "biz-context.xml";
    protected static PafaApplicationContext context;

    private synchronized static void init() {
    	try{
	        if (context == null)
	            _init();
    	}catch (Throwable ex) {
    		// A failure is only logged, so getApplicationContext then returns null and a later
    		// call tries again.
    		LogFactory.getLog(AppContext.class).error("App context inited fail." + ex.getMessage(), ex);
		}
    }

    private synchronized static void _init() {
        synchronized (AppContext.class) {
        	PafaAppCommonContexton.getInstance();
            context = PafaAppContexton.getInstance(DEF_BIZ_CONFIG);
        }
    }

    public static ApplicationContext getApplicationContext() {
        init();
        return context;
    }
    
    public static synchronized void close() {
    	if (context != null) {
    		context.close();
    		context = null;
    	}
    }
}
