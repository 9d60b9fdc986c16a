/*
 * Implements only the logging2 Logger and writes pipe-delimited text straight to log4j, with no
 * Formatter involved. Levels are translated through a static Properties table that has the same
 * entries as Log4JLogger's, minus ALL. As in Log4JLogger, the log4j logger is transient and
 * fetched by name on first use.
 */
package com.garnonia.pafa.logging3.impl;

import com.garnonia.pafa.logging2.Logger;
import com.garnonia.pafa.util.Dumpable;

import java.io.Serializable;
import java.util.Properties;

/**
 * log4j适配器封现.
 */
public class Log4jPafa2LogAdapter implements Logger, Serializable {

    private transient org.apache.log4j.Logger logger = null;

    private String name = null;

    /**
     * Holds both directions in one table, so a lookup of logging2 ALL, or of a log4j level not
     * listed, returns null.
     */
    private static Properties levelMap = new Properties();

    static {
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

        levelMap.put(org.apache.log4j.Level.FATAL, com.garnonia.pafa.logging2.Level.MORTAL);
        levelMap.put(org.apache.log4j.Level.ERROR, com.garnonia.pafa.logging2.Level.COMMON_ERROR);
        levelMap.put(org.apache.log4j.Level.WARN, com.garnonia.pafa.logging2.Level.WARNING);
        levelMap.put(org.apache.log4j.Level.INFO, com.garnonia.pafa.logging2.Level.INFO);
        levelMap.put(org.apache.log4j.Level.DEBUG, com.garnonia.pafa.logging2.Level.DEBUG);
    }

    public Log4jPafa2LogAdapter() {
    }

    public Log4jPafa2LogAdapter(String name) {
        this.name = name;
        this.logger = getLogger();
    }

    public void log(String title, com.garnonia.pafa.logging2.Level level, String method, String customer, String message) {
        log(title, level, method, customer, message, null, null, null);
    }

    /**
     * 日志记录.
     */
    public void log(String title, com.garnonia.pafa.logging2.Level level, String method, String customer, String message,
                    Throwable t, Dumpable dump, String sCustom) {
        // Example: log("u1", INFO, "A", "b", "hi") produces
        // "user:u1|msg:hi|class:A|method:b|dump:null|customer:null". The method argument goes
        // under "class:" and customer under "method:", and a null argument appears as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("user:");
        sb.append(title);
        sb.append("|msg:");
        sb.append(message);
        sb.append("|class:");
        sb.append(method);
        sb.append("|method:");
        sb.append(customer);
        sb.append("|dump:");
        sb.append(dump);
        sb.append("|customer:");
        sb.append(sCustom);
        // The StringBuffer itself is passed as the message, and log4j renders it by calling
        // toString.
        log(sb, level, t);
    }

    protected void log(Object message, com.garnonia.pafa.logging2.Level level, Throwable t) {
        // No caller class name is given to log4j here, so log4j's location info points at this
        // adapter, not at the code that called it.
        getLogger().log(mappingPafa2Level2Log4J(level), message, t);
    }

    protected void log(Object message, com.garnonia.pafa.logging2.Level level) {
        getLogger().log(mappingPafa2Level2Log4J(level), message);
    }

    public void close() {
    }

    /**
     * 日志记录.
     */
    public void log(String title, com.garnonia.pafa.logging2.Level level, String method, String customer, String message,
                    Throwable t, String sCustom) {
        log(title, level, method, customer, message, t, null, sCustom);
    }

    /**
     * Writes "entering user:<ower>|class:<place>|tmethod:<message>|" at logging2 DEBUG, which maps
     * to log4j DEBUG.
     */
    public void entering(String ower, String place, String message) {
        StringBuffer sb = new StringBuffer();
        sb.append("entering user:");
        sb.append(ower);
        sb.append("|class:");
        sb.append(place);
        sb.append("|tmethod:");
        sb.append(message);
        sb.append("|");
        log(sb.toString(), com.garnonia.pafa.logging2.Level.DEBUG);
    }

    /**
     * 方法结束的记录函数，用于某个方法执行完成之后，在方法末尾进行记录。
     */
    public void exiting(String ower, String place, String message) {
        StringBuffer sb = new StringBuffer();
        sb.append("exiting user:");
        sb.append(ower);
        sb.append("|class:");
        sb.append(place);
        sb.append("|method:");
        sb.append(message);
        sb.append("|");
        log(sb.toString(), com.garnonia.pafa.logging2.Level.DEBUG);
    }

    public org.apache.log4j.Level mappingPafa2Level2Log4J(com.garnonia.pafa.logging2.Level level) {
        return (org.apache.log4j.Level) levelMap.get(level);
    }

    public com.garnonia.pafa.logging2.Level mappingLog4JLevel2Pafa(org.apache.log4j.Level level) {
        return (com.garnonia.pafa.logging2.Level) levelMap.get(level);
    }

    /**
     * Lazy lookup; after deserialization the transient field is null, and this rebinds it by name.
     */
    public org.apache.log4j.Logger getLogger() {
        if (this.logger == null) {
            logger = org.apache.log4j.Logger.getLogger(this.name);
        }
        return logger;
    }

}
