/*
 * Extends the standard java.util.logging logger so that each record carries a user id, an error
 * code from ExDetailMan, optional dump text, a custom string and this host's IP address. Callers
 * use the public log, entering and exiting methods, which build a package LogRecord. The private
 * log then stamps the server address and hands the record to the standard logging pipeline.
 * PafaHandler wrappers are kept in logHandlers, and each one's standard handler is created on
 * demand and attached to the superclass, which does the actual dispatch.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.exceptions.ExDetailMan;
import java.util.logging.Handler;
import com.garnonia.pafa.util.Dumpable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PafaLogger
        extends java.util.logging.Logger
        implements Logger
{
    /**
     * IP address text of the local host, read once when the class loads, or "UnknownHost" if the
     * lookup fails.
     */
    private static String _sHost;

    static
    {
        try
        {
            _sHost = InetAddress.getLocalHost().getHostAddress();
        }
        catch(UnknownHostException uhe)
        {
            _sHost = "UnknownHost";
        }
    }

    /**
     * PafaHandler wrappers registered with this logger; null until setLogHandlers or addHandler
     * runs.
     */
    private List logHandlers;
    private String _sLoggerName;

    public PafaLogger(String name)
    {
        this(name, null);
    }

    PafaLogger(String name, String resourceBundleName)
    {
        super(name, null);
        // Starting at ALL means the logger itself drops nothing until check or a caller sets
        // another level.
        setLevel(Level.ALL);
        _sLoggerName = name;

    }

    public void setLogHandlers(List handlers)
    {
		// The given list itself is kept, so a later addHandler appends to it; every element must
		// be a PafaHandler or the cast fails.
		logHandlers = handlers;
        Iterator iter = logHandlers.iterator();
        while (iter.hasNext())
        {
            PafaHandler pafaHandler = (PafaHandler) iter.next();
            if(pafaHandler.getHandler() == null)
            {
                pafaHandler.newHandler();
            }
            addHandler(pafaHandler.getHandler());
        }
    }

    synchronized void addHandler(PafaHandler handler)
    {
		if(logHandlers == null)
			logHandlers = new ArrayList();
        if(handler == null) return ;

        if(handler.getHandler() == null)
        {
            handler.newHandler();
        }

        logHandlers.add(handler);
        addHandler(handler.getHandler());
    }

    private synchronized PafaHandler[] getHandler()
    {
		if(logHandlers == null)
			return null;

        // Returns a fresh array, so callers can iterate it without holding the lock; null when no
        // handler was ever set.
        PafaHandler[] result = new PafaHandler[logHandlers.size()];
        result = (PafaHandler[]) logHandlers.toArray(result);
        return result;
    }

    void showHandlers()
    {
		if(logHandlers == null)
			return ;

        PafaHandler[] result = getHandler();
        for(int i = 0; i < result.length; i ++)
        System.out.println(result[i].getName());
    }

    /**
     * Copies the level of tmplogger onto this logger when the two differ; tmplogger must be a
     * PafaLogger, and a null argument or a null level on this logger raises LoggingException.
     */
    void check(Logger tmplogger)
            throws LoggingException
    {

        if(tmplogger == null)
        {
            throw new LoggingException("Logger Check error, the logger variant is null");
        }

        java.util.logging.Level level = ((PafaLogger) tmplogger).getLevel();
        int lev = 0;
        try
        {
            lev = this.getLevel().intValue();
        }
        catch(NullPointerException ne)
        {
            throw new LoggingException("Miss Level attribute in Logger!");
        }
        if(lev != level.intValue())
        {
            this.setLevel(level);
        }
    }

    synchronized boolean hasHandler(PafaHandler handler)
    {
        if(handler == null) return false;
		else return logHandlers.contains(handler);
    }


    public synchronized void close()
    {
        // getHandlers is the superclass list, so every standard handler attached to this logger is
        // closed, not only those added through logHandlers.
        Handler[] handlers = getHandlers();
        for(int i=0; i<handlers.length; i++){
            handlers[i].close();
        }
    }

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg, java.lang.Throwable th, String sCustom)
    {
        log(user, level, sourceClass, sourceMethod, msg, th, null, sCustom);
    }

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg)
    {
        log(user, level, sourceClass, sourceMethod, msg, null, null, null);
    }

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg, Throwable throwable, Dumpable dump, String cutomer)
    {
        // A null level falls back to DEBUG rather than being rejected.
        if(level == null)
            level = Level.DEBUG;

        LogRecord lr = new LogRecord(level, msg);
        // Only a record with a throwable gets an error code.
        if(throwable != null)
            lr.setExCode(ExDetailMan.instance().getCode(throwable));

        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        lr.setLoggerName(getName());
        lr.setThrown(throwable);
        if(dump != null)
            lr.setDumper(dump.getDump());
        lr.setCustom(cutomer);
        log(lr);
    }


    public void entering(String user, String sourceClass, String sourceMethod)
    {
        log(user, Level.FINE, sourceClass, sourceMethod, "Entering into method");
    }

    public void exiting(String user, String sourceClass, String sourceMethod)
    {
        log(user, Level.FINE, sourceClass, sourceMethod, "Exiting from method");
    }

    private void log(LogRecord lr){
        // A server address already set on the record is kept.
        if(lr.getServerAddress() == null){
            lr.setServerAddress(_sHost);
        }
        // The cast selects the superclass log(LogRecord); without it the call would resolve back
        // to this private method and recurse without end.
        log((java.util.logging.LogRecord)lr);
    }
}
