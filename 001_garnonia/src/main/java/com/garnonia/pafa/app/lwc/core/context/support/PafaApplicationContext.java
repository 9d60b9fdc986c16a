/*
 * A Spring classpath XML context that also serves the framework's common services: error, audit
 * and trace loggers, an exception handler, an ID generator and a thread context. Each getter looks
 * up a bean by a fixed name, and Spring also searches parent contexts for it. When the lookup
 * fails, the getter builds a default object, except the thread context, which comes back null.
 * Defaults are built anew on each call, not cached.
 */
package com.garnonia.pafa.app.lwc.core.context.support;

import org.springframework.beans.BeansException;
import com.garnonia.pafa.core.exceptions.IExceptionHandler;
import com.garnonia.pafa.core.exceptions.impl.GeneratePAFAErrorListExceptionHandler;
import com.garnonia.pafa.core.service.CommonService;
import com.garnonia.pafa.core.service.IDGenService;
import com.garnonia.pafa.core.service.IDGenerator;
import com.garnonia.pafa.core.service.PafaThreadContext;
import com.garnonia.pafa.logging2.FileHandler;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.Logger;
import com.garnonia.pafa.logging2.PafaLogger;
import com.garnonia.pafa.logging3.impl.Log4JLogger;
import com.garnonia.pafa.logging3.impl.Log4jPafa2LogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class PafaApplicationContext extends ClassPathXmlApplicationContext implements CommonService {
	protected static final Log logger = LogFactory.getLog(PafaApplicationContext.class);

	/**
	 * The ClassPathXmlApplicationContext constructors load and refresh at once, so a missing or
	 * bad XML file throws BeansException from here; this one has no parent.
	 */
	public PafaApplicationContext(String configLocation) throws BeansException {
        super(configLocation);
    }
    
    public PafaApplicationContext(String configLocation, PafaApplicationContext parent) throws BeansException {
		// Wraps the single location in an array; parent may be null.
		super(new String[] { configLocation }, parent);
	}
    
    public PafaApplicationContext(String[] configLocations, PafaApplicationContext parent) throws BeansException {
    	super(configLocations, parent);
	}

	@Override
	public Logger getErrorLogger() {
		Logger pafaLogger = null;
        try {
            pafaLogger = (Logger)getBean("errorLogger");
        } catch (BeansException ex) {
        	 logger.warn("you did not define errorLogger bean, user default with name 'errorLogger'");
        	 // getIDGenerator and getThreadContext log through this method, so they too get this
        	 // adapter when the errorLogger bean is missing.
        	 pafaLogger = new Log4jPafa2LogAdapter("errorLogger");
        	 logger.warn("default errorLogger :" + pafaLogger);
        }
        return pafaLogger;
	}

	@Override
	public Logger getAuditLogger() {
		Logger pafaLogger = null;
        try {
            pafaLogger = (Logger)getBean("auditLogger");
        } catch (BeansException ex) {
        	logger.warn("you did not define auditLogger bean, user default with name 'auditLogger'");
        	pafaLogger = new Log4jPafa2LogAdapter("auditLogger");
        	logger.warn("default auditLogger :" + pafaLogger);
        }
		return pafaLogger;
	}

	@Override
	public Logger getTracer() {
		Logger pafaLogger = null;
        try {
            // Since parent contexts are searched, a tracer bean defined in the common or core
            // context is used here too.
            pafaLogger = (Logger)getBean("tracer");
        } catch (BeansException ex) {
        	logger.warn("you did not define tracer bean, user default with name 'com.garnonia.pafa.app.pafaDefaultTraceLog'");
        	// a logging3 Logger: the web tier reads the tracer as one
        	pafaLogger = new Log4JLogger("tracer");
        	logger.warn("default TraceLogger :" + pafaLogger);
        }
		return pafaLogger;
	}

	@Override
	public IExceptionHandler getExHandler() {
		IExceptionHandler exHandler = null;
        try {
        	exHandler = (IExceptionHandler)getBean("exHandler");
        } catch (BeansException ex) {
        	// Unlike the logger getters, this fallback logs nothing.
        	exHandler = new GeneratePAFAErrorListExceptionHandler();
        }
		return exHandler;
	}

	@Override
	public IDGenService getIDGenerator() {
		IDGenService idGenerator = null;
        try {
        	idGenerator = (IDGenService)getBean("idGenerator");
        } catch (BeansException ex) {
        	Logger errLogger = getErrorLogger();
        	// Logs the lookup failure at SEVERE through the error logger, which may itself be a
        	// fallback, before using a plain IDGenerator.
        	errLogger.log("idGenService", Level.SEVERE, this.getClass().getName(), "getIDGenerator", ex.getMessage());
        	idGenerator = new IDGenerator();
        }
		return idGenerator;
	}
	/**
	 * Builds a PafaLogger with one FileHandler, named hName and writing to fileLoc, and a Level
	 * made from level and intLevel.
	 */
	private Logger getDefaultLogger(String hName,String fileLoc,String level,int intLevel,String lName) {
		
		FileHandler handler = new FileHandler(hName,fileLoc);
		List handlerList = new ArrayList();
		handlerList.add(handler);
		Level logLevel = new Level(level,intLevel);
		PafaLogger pafaLogger = new PafaLogger(lName);
		pafaLogger.setLogHandlers(handlerList);
		pafaLogger.setLevel(logLevel);
		return pafaLogger;
	}

	@Override
	public PafaThreadContext getThreadContext() {
		PafaThreadContext threadContext = null;
        try {
        	threadContext = (PafaThreadContext)getBean("threadContext");
        } catch (BeansException ex) {
        	Logger errLogger = getErrorLogger();
        	errLogger.log("threadContext", Level.SEVERE, this.getClass().getName(), "getThreadContext", ex.getMessage());
        	// There is no fallback here: callers receive null when the threadContext bean is
        	// missing.
        	ex.printStackTrace();
        }
		return threadContext;
	}
}
