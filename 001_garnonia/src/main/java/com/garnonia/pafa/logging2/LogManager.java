/*
 * Keeps a process-wide table of loggers by name, filled from a configuration file, and hands them
 * out. setCfgLocation loads either a logging2 XML file through LogConfiguration or any other file
 * through Log4JConfiguration. It adds the resulting loggers and replaces any with the same name. A
 * separate default logger accepts every level.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.logging3.impl.Log4JLogger;

import java.util.Hashtable;

public class LogManager
{
    private static Hashtable loggers = new Hashtable();

    private static Log4JConfiguration cfg;

    private static Log4JLogger _defaultLogger = new Log4JLogger("pafadefault");

    static
    {
        _defaultLogger.setLevel(Level.ALL);
    }

    public static Logger getDefaultLogger()
    {

        return _defaultLogger;
    }

    /**
     * An XML file is a logging2 configuration (handlers, loggers and their patterns), read by
     * LogConfiguration; any other file is a log4j configuration.
     */
    public static void setCfgLocation(String url) throws LoggingException
    {
        // The suffix test ignores case, so ".XML" also selects the logging2 reader; that path
        // leaves cfg unchanged.
        if (url.toLowerCase().endsWith(".xml"))
        {
            PafaLogger[] _loggers = new LogConfiguration(url).getLoggers();
            for (int i = 0; i < _loggers.length; i++)
            {
                loggers.put(_loggers[i].getName(), _loggers[i]);
            }
            return;
        }
        cfg = new Log4JConfiguration(url);
        setLoggers();
    }

    public static void setCfgLocatoin(String url) throws LoggingException
    {
        setCfgLocation(url);
    }

    // 从配置文件中读取所有的Logger，并放入到内存中
    private static void setLoggers()
    {
        Log4JLogger[] _loggers = cfg.getLoggers();
        // A null array only prints a warning, and loggers loaded earlier stay in the table.
        if (_loggers == null)
        {
            System.err
                    .println("Configuration file has not defined any Loggers!!!");
            return;
        }
        for (int i = 0; i < _loggers.length; i++)
        {
            loggers.put(_loggers[i].getName(), _loggers[i]);
        }
    }

    /**
     * Synchronized lookup; an unknown name throws instead of falling back to the default logger.
     */
    public static synchronized Logger getLogger(String name)
            throws LoggingException
    {
        Logger logger = (Logger) loggers.get(name);
        if (logger == null)
        {
            throw new LoggingException(
                    "Miss Logger Definition ,Please Check Logger:" + name);
        }
        else
        {
            return logger;
        }
    }
}
