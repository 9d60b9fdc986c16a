/*
 * Keeps one shared cache of loggers and one of log handlers, both keyed by name and filled on
 * first request from the configuration held in _cfg. The first getLogger or getLogHandler call
 * runs init, which creates the configuration if none was assigned, creates both tables and starts
 * a LogMonitor thread. That thread later calls checkCfg, which reloads the configuration and
 * re-creates every cached handler and logger, and checkHandlers, which backs up the handlers that
 * ask for it. Every public method is synchronized on the class, so lookups, reloads and backups
 * run one at a time.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.exceptions.PafaException;

import java.util.Enumeration;
import java.util.Hashtable;

public class LogManager extends PafaException {
    
    /**
     * Public and static, so it can be assigned before the first lookup; init then keeps that
     * instance instead of building a new LogConfiguration.
     */
    public static LogConfiguration _cfg;
    /**
     * Set last in init, so if any earlier step throws, the next lookup runs init again.
     */
    private static boolean _init = false;

    private static Hashtable _handlers;
    private static Hashtable _loggers;
    /**
     * Created and started at most once per class load; any later init run only calls myReStart on
     * it.
     */
    private static LogMonitor _logMonitor;

    /**
     * <p>
     * 该方法用于设置配置文件的路径。<br>
     * Specify in the external command line: [example]
     * java -Dcom.garnonia.pafa.logging.LogFileLocation=&lt;config file&gt; Application-Class
     * </p>
     * 
     * @param url
     *            配置文件url
     */
    public static void setCfgLocatoin(String url) {
        System.setProperty("com.garnonia.pafa.logging.LogFileLocation", url);
    }

    /**
     * 该方法用于获得默认Logger
     * 
     * @return 默认Logger
     * @throws LoggingException
     * @throws ConfigurationException
     */
    public synchronized static Logger getLogger() throws LoggingException, ConfigurationException {
        if (!_init)
            init();
        // The default is whichever logger the configuration marks, and it is then resolved by
        // name, so it shares one cache entry with getLogger(name).
        LoggerInfo info = _cfg.getDefaultLogger();
        if (info == null) {
            throw new LoggingException("There isn't a default logger in your logging configuration");
        }
        return getLogger(info.getName());
    }

    /**
     * 该方法用于获得名称为name的Logger
     * 
     * @param name
     *            logger的名称
     * @return logger
     * @throws LoggingException
     * @throws ConfigurationException
     */
    public synchronized static Logger getLogger(String name) throws LoggingException, ConfigurationException {
        if (!_init)
            init();
        Logger logger = (Logger) _loggers.get(name);
        if (logger == null) {
            LoggerInfo loggerInfo = _cfg.getLoggerInfoByName(name);
            if (loggerInfo == null) {
                throw new LoggingException("Miss Logger\"" + name + "\"" + "Please Check the Config File.");
            }
            logger = new Logger(loggerInfo.getName());
            logger.create(_cfg);
            // Cached under the name from the configuration entry, and bound to _cfg by create
            // before it becomes visible in the table.
            _loggers.put(logger.getName(), logger);

        }
        return logger;
    }

    /**
     * 该方法用于获得名称为name的handler
     * 
     * @param name
     *            handler的名称
     * @return handler
     * @throws LoggingException
     * @throws ConfigurationException
     */
    public synchronized static LogHandler getLogHandler(String name) throws LoggingException, ConfigurationException {
        if (!_init)
            init();
        LogHandler handler = (LogHandler) _handlers.get(name);
        if (handler == null) {
            HandlerInfo handlerInfo = _cfg.getHanlderInfoByName(name);
            if (handlerInfo == null) {
                throw new LoggingException("Miss Logger\"" + name + "\"" + "Please Check the Config File.");
            }
            // Only file handlers are built here; any other handler type is reported as a
            // LoggingException.
            if (handlerInfo.isFileHanlder()) {
                handler = new FileHandler(name);
            } else {
                throw new LoggingException("Unsupported handler type for \"" + name + "\"" + "Please Check the Config File.");
            }
            // create runs only when the new handler reports that it is not yet handled; the
            // handler is cached either way.
            if (!handler.isHandled()) {
                handler.create(_cfg);
            }
            _handlers.put(handler.getName(), handler);
        }
        return handler;
    }

    /**
     * 该方法用于每隔一段时间,检查所有的handler,判断是否需要进行备份处理
     * 
     */
    public synchronized static void checkHandlers() {
        Enumeration handlers = _handlers.keys();
        while (handlers.hasMoreElements()) {
            LogHandler handler = (LogHandler) _handlers.get((String) handlers.nextElement());
            // A failed backup is reported, and the loop goes on to the next handler.
            if (handler.isNeedBackup()) {
                try {
                    handler.backup();
                } catch (LoggingException le) {
                    dealException(le);
                }
            }
        }

    }

    /**
     * 该方法用于每隔一段时间从新加载配置文件中的内容
     * 
     */
    public synchronized static void checkCfg() {
        try {
            // If the reload throws, nothing is re-created and the error goes to dealException.
            // Handlers are re-created before loggers. A logger's create only re-reads its settings
            // and keeps the handler it already fetched until Logger.reset is called.
            _cfg.reLoadCfg();
            Enumeration elements = _handlers.keys();
            while (elements.hasMoreElements()) {
                try {
                    ((LogHandler) _handlers.get((String) elements.nextElement())).create(_cfg);
                } catch (LoggingException le) {
                    //not handle
                }
            }

            elements = _loggers.keys();
            while (elements.hasMoreElements()) {
                try {
                    ((Logger) _loggers.get((String) elements.nextElement())).create(_cfg);
                } catch (LoggingException le) {
                    //not handle
                }
            }
        } catch (Exception e) {
            dealException(e);
        }
    }

    private synchronized static void init() throws LoggingException, ConfigurationException {
        if (!_init) {
            if (_cfg == null)
                _cfg = new LogConfiguration();
            // Both tables exist before the monitor starts, so its calls to checkCfg and
            // checkHandlers find them.
            _loggers = new Hashtable();
            _handlers = new Hashtable();
            if (_logMonitor == null) {
                _logMonitor = new LogMonitor();
                _logMonitor.start();
            }
            _logMonitor.myReStart();
            _init = true;
        }
    }

    /**
     * Reports through the default logger, which calls back into getLogger; this works from inside
     * the synchronized methods because the class lock is reentrant. If no default logger can be
     * resolved or logging fails, only the stack trace printed below remains.
     */
    private static void dealException(Exception e) {
        try {
            // Logged through the default logger; any failure on this path is swallowed so error
            // reporting cannot throw.
            getLogger().logError("Administrator", "com.garnonia.pafa.logging.LogManager",
                    "dealException", Level.COMMON_ERROR, e
                            .getMessage(), e, false, null);
        } catch (Exception se) {
            //not handle
        }
        e.printStackTrace();
    }
 
}
