/*
 * Adapts a log4j Logger to the platform Logger interface. The commons-style methods such as debug
 * and error call the eight-argument log with null fields and a fixed logging2 level. That log
 * passes the text through a Formatter, which is created on demand, then hands the result to log4j
 * along with FQCN. Levels are translated in both directions through one static Properties table.
 * The log4j logger is transient and fetched by name on first use, so a deserialized instance binds
 * to it again.
 */
package com.garnonia.pafa.logging3.impl;

import com.garnonia.pafa.logging3.Logger;
import com.garnonia.pafa.util.Dumpable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Priority;

/**
 * log4j适配器封现.
 */
public class Log4JLogger implements Logger, Serializable{

	/**
	 * Given to log4j as the caller's class name, so log4j skips this class's stack frames when it
	 * works out the location of the log call.
	 */
	private static final String FQCN = Log4JLogger.class.getName();
	
    /**
     * Transient, so it is null after deserialization until getLogger looks it up again by name.
     */
    private transient org.apache.log4j.Logger logger = null;

    private String name = null;

    /**
     * Null after the no-arg or name-only constructor; the eight-argument log then creates a
     * default PlainTextFormatter on its first call.
     */
    private Formatter formatter;

    /**
     * One table holds both directions, keyed by logging2 levels and by log4j levels. Reverse
     * lookups are many-to-one, so SEVERE maps to FATAL and back to MORTAL, and CONFIG maps to INFO
     * and back to INFO. A level with no entry gives null.
     */
    private static Properties levelMap;

    /**
     * Set only by setPattern; the (name, pattern) constructor builds a formatter but leaves this
     * null, so getPattern then returns null.
     */
    private String  pattern;
    
    static {
        levelMap = new Properties();
        levelMap.put(com.garnonia.pafa.logging2.Level.MORTAL, org.apache.log4j.Level.FATAL);
        levelMap.put(com.garnonia.pafa.logging2.Level.SEVERE, org.apache.log4j.Level.FATAL);
        levelMap.put(com.garnonia.pafa.logging2.Level.COMMON_ERROR, org.apache.log4j.Level.ERROR);
        levelMap.put(com.garnonia.pafa.logging2.Level.WARNING, org.apache.log4j.Level.WARN);
        levelMap.put(com.garnonia.pafa.logging2.Level.INFO, org.apache.log4j.Level.INFO);
        levelMap.put(com.garnonia.pafa.logging2.Level.CONFIG, org.apache.log4j.Level.INFO);
        levelMap.put(com.garnonia.pafa.logging2.Level.FINE, org.apache.log4j.Level.DEBUG);
        levelMap.put(com.garnonia.pafa.logging2.Level.FINER, org.apache.log4j.Level.DEBUG);
        levelMap.put(com.garnonia.pafa.logging2.Level.FINEST, org.apache.log4j.Level.DEBUG);
        levelMap.put(com.garnonia.pafa.logging2.Level.DEBUG, org.apache.log4j.Level.DEBUG);
        levelMap.put(com.garnonia.pafa.logging2.Level.ALL, org.apache.log4j.Level.ALL);

        levelMap.put(org.apache.log4j.Level.FATAL, com.garnonia.pafa.logging2.Level.MORTAL);
        levelMap.put(org.apache.log4j.Level.ERROR, com.garnonia.pafa.logging2.Level.COMMON_ERROR);
        levelMap.put(org.apache.log4j.Level.WARN, com.garnonia.pafa.logging2.Level.WARNING);
        levelMap.put(org.apache.log4j.Level.INFO, com.garnonia.pafa.logging2.Level.INFO);
        levelMap.put(org.apache.log4j.Level.DEBUG, com.garnonia.pafa.logging2.Level.DEBUG);
    }
    
    public Log4JLogger() {
        
    }
    
    /**
     * Builds the formatter from the pattern and binds the log4j logger at once.
     */
    public Log4JLogger(String name, String pattern) {
        this.name = name;
        this.formatter = new PlainTextFormatter(pattern);
        this.logger = getLogger();
    }
    
    public Log4JLogger(String name, Formatter formatter) {
        this.name = name;
        this.formatter = formatter;
        this.logger = getLogger();
    }

    public Log4JLogger(String name) {
        this.name = name;
        this.logger = getLogger();
    }
    
    /**
     * Replaces any existing formatter, including one passed to a constructor.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        this.formatter = new PlainTextFormatter(pattern);
    }
    
    public String getPattern() {
        return this.pattern;
    }
 
    /**
     * Lazy lookup: log4j returns its logger for this name, creating it on first request.
     */
    public org.apache.log4j.Logger getLogger() {
        if (this.logger == null)
            logger = org.apache.log4j.Logger.getLogger(this.name);
        return logger;
    }

    
    /**
     * Calls message.toString(), so a null message throws a NullPointerException.
     */
    private void log(Level level, Object message, Throwable t){
    	getLogger().log(FQCN, level, message.toString(), t);
    }
    
    public void log(String title, com.garnonia.pafa.logging2.Level level, String method,
            String customer, String message) {
        log(title, level, method, customer, message, null, null, null);
    }

    /**
     * 日志记录.
     */
    public void log(String title, com.garnonia.pafa.logging2.Level level , String method, 
            String customer, String message, Throwable t, Dumpable dump,
            String sCustom) {
        if (formatter == null)
            formatter = new PlainTextFormatter();
        // The logger's own name goes in as format's first argument, and the caller's title as its
        // second. The text is formatted before log4j checks the level, so the formatting work is
        // done even when the level is disabled.
        String m = formatter.format(this.name, title, mappingPafa3Level2Log4J(level),
                method, customer, message, t, dump, sCustom);
        // The throwable goes to log4j as well as to the formatter, so log4j's appenders receive it
        // separately.
        log(mappingPafa3Level2Log4J(level), m , t);
    }
    
    public void close() {
    }

    /**
     * 日志记录.
     */
    public void log(String title, com.garnonia.pafa.logging2.Level level, String method,
            String customer, String message, Throwable t, String sCustom) {
    	log(title, level, method, customer, message, t, null, sCustom);
    }

    /**
     * Bypasses the formatter and writes a fixed tab-separated line at log4j DEBUG, shaped as
     * "yyyy-MM-dd HH:mm:ss\t[DEBUG]\t\tmillis:<ms>\tentering
     * user:<title>\tclass:<sourceClass>\tmethod:<sourceMethod>".
     */
    public void entering(String title, String sourceClass, String sourceMethod) {
        long millis = System.currentTimeMillis();
 
        final SimpleDateFormat ISO8601_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        StringBuffer buffer = new StringBuffer(ISO8601_sdf.format(date));
        buffer.append("\t[DEBUG]\t");
        buffer.append("\tmillis:");
        buffer.append(millis);
        buffer.append("\t");
        buffer.append("entering user:");
        buffer.append(title);
        buffer.append("\tclass:");
        buffer.append(sourceClass);
        buffer.append("\tmethod:");
        buffer.append(sourceMethod);
        log(org.apache.log4j.Level.DEBUG, buffer.toString(), null);
    }

    /**
     * 方法结束的记录函数，用于某个方法执行完成之后，在方法末尾进行记录。
     */
    public void exiting(String title, String sourceClass, String sourceMethod) {
        long millis = System.currentTimeMillis();
 
        final SimpleDateFormat ISO8601_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        StringBuffer buffer = new StringBuffer(ISO8601_sdf.format(date));
        buffer.append("\t[DEBUG]\t");
        buffer.append("\tmillis:");
        buffer.append(millis);
        buffer.append("\t");
        buffer.append("exiting user:");
        buffer.append(title);
        buffer.append("\tclass:");
        buffer.append(sourceClass);
        buffer.append("\tmethod:");
        buffer.append(sourceMethod);
        log(org.apache.log4j.Level.DEBUG, buffer.toString(), null);
    }
    
    /**
     * Passes the message object to log4j as it is, without the formatter, so log4j renders it and
     * a null message is allowed here.
     */
    public void log(Object message, com.garnonia.pafa.logging2.Level level , Throwable t) {
        getLogger().log(FQCN, mappingPafa3Level2Log4J(level), message, t);
    }
    
    
    public void log(Object message, com.garnonia.pafa.logging2.Level level) {
        log(message, level, null);
    }

    /**
     * Returns null for a level with no entry in levelMap.
     */
    public Level mappingPafa3Level2Log4J(com.garnonia.pafa.logging2.Level level){
        return (Level) levelMap.get(level);
    }
    
    public com.garnonia.pafa.logging2.Level mappingLog4JLevel2Pafa(org.apache.log4j.Level level) {
        return (com.garnonia.pafa.logging2.Level) levelMap.get(level);
    }
    
    /**
     * Returns null when the log4j logger has no level of its own, which log4j reports for a logger
     * that inherits its level. Example: after setLevel(SEVERE), log4j holds FATAL and getLevel
     * returns MORTAL.
     */
    public com.garnonia.pafa.logging2.Level getLevel() {
        if ( getLogger().getLevel() == null )
            return null;
        else
            return mappingLog4JLevel2Pafa(getLogger().getLevel());
    }
    
    public void setLevel(com.garnonia.pafa.logging2.Level level) {
        getLogger().setLevel(mappingPafa3Level2Log4J(level));
    }
    
    public String getName() {
        return name;
    }
    
    
	/**
	 * True when log4j's Level class is a subtype of Priority.
	 */
	private static final boolean is12 = Priority.class.isAssignableFrom(org.apache.log4j.Level.class);
	public boolean isDebugEnabled() {
		return getLogger().isDebugEnabled() ;
	}

	public boolean isErrorEnabled() {
		if (is12)
			return getLogger().isEnabledFor(org.apache.log4j.Level.ERROR);
		else
			return getLogger().isEnabledFor(org.apache.log4j.Level.ERROR);
	}

	public boolean isFatalEnabled() {
		if (is12)
			return getLogger().isEnabledFor(org.apache.log4j.Level.FATAL);
		else
			return getLogger().isEnabledFor(org.apache.log4j.Level.FATAL);
	}

	public boolean isInfoEnabled() {
		return getLogger().isInfoEnabled();
	}

	/**
	 * Uses the debug check because trace logs at logging2 DEBUG, which maps to log4j DEBUG.
	 */
	public boolean isTraceEnabled() {
		return getLogger().isDebugEnabled() ;
	}

	public boolean isWarnEnabled() {
		if (is12)
			return getLogger().isEnabledFor(org.apache.log4j.Level.WARN);
		else
			return getLogger().isEnabledFor(org.apache.log4j.Level.WARN);
	}

	/**
	 * Each of the commons-style methods below calls message.toString(), so a null message throws.
	 * trace and debug map to DEBUG, info to INFO, warn to WARNING, error to COMMON_ERROR, and
	 * fatal to SEVERE, which log4j receives as FATAL.
	 */
	public void trace(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.DEBUG, null, null, message.toString(), null, null, null);
	}

	public void trace(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.DEBUG, null, null, message.toString(), t, null, null);
	}

	public void debug(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.DEBUG, null, null, message.toString(), null, null, null);
	}

	public void debug(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.DEBUG, null, null, message.toString(), t, null, null);		
	}

	public void info(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.INFO, null, null, message.toString(), null, null, null);
	}

	public void info(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.INFO, null, null, message.toString(), t, null, null);		
	}

	public void warn(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.WARNING, null, null, message.toString(), null, null, null);		
	}

	public void warn(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.WARNING, null, null, message.toString(), t, null, null);		
	}

	public void error(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.COMMON_ERROR, null, null, message.toString(), null, null, null);		
	}

	public void error(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.COMMON_ERROR, null, null, message.toString(), t, null, null);		
	}

	public void fatal(Object message) {
		log(null, com.garnonia.pafa.logging2.Level.SEVERE, null, null, message.toString(), null, null, null);		
	}

	public void fatal(Object message, Throwable t) {
		log(null, com.garnonia.pafa.logging2.Level.SEVERE, null, null, message.toString(), t, null, null);		
	}

	/**
	 * Does nothing here; no timing is recorded.
	 */
	public void timeClickStart(String functionName) {
			
	}

	public void timeClickStop(String functionName, String description) {
			
	}

	public void rollOver() {
		
	}
	
}
