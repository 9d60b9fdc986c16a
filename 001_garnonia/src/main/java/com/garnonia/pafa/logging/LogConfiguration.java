/*
 * Builds the logging setup from an XML configuration file into two tables: HandlerInfo objects
 * keyed by handler name and LoggerInfo objects keyed by logger name. loadConfig reads handlers
 * before loggers, because each logger resolves its LogHandler property against the handler table
 * and registers its name there. reLoadCfg refreshes the configuration and copies only the
 * recomputed filter masks into the LoggerInfo objects already held. Logger names, handler bindings
 * and default flags stay as loaded. A logger's filter mask is the OR of the Level values its
 * Hold_Level properties allow, and ALL or OFF replace the whole mask.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.configuration.Category;
import com.garnonia.pafa.configuration.ConfigurationManager;
import com.garnonia.pafa.configuration.ConfigurationManagerFactory;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.exception.ConfigurationException;
import com.garnonia.pafa.configuration.exception.PropertyNotFoundException;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class LogConfiguration {

    /**
     * Name of the JVM system property read for the configuration directory when
     * SPECIAL_LOGGING_CONFIGFILE_LOCATION is unset.
     */
    public static final String DEFAULT_LOGGING_CONFIGFILE_LOCATION = "user.home";

    /**
     * System property checked before user.home.
     */
    public static final String SPECIAL_LOGGING_CONFIGFILE_LOCATION = "com.garnonia.pafa.logging.LogFileLocation";

    public static final String LOG_CONFIG_FILE = "LoggingConfig.xml";
    public static final String OLD_LOG_CONFIG_FILE = "LogFiles.xml";
    public static final String LOGHANDLER_TAG = "LogHandler";

    public static final String LOGGER_TAG = "Logger";

    /**
     * Maps handler name to HandlerInfo; created once and then only added to or overwritten, never
     * cleared.
     */
    private Hashtable _handlers;

    /**
     * Maps logger name to LoggerInfo; reLoadCfg walks its keys, so only loggers present at load
     * time are refreshed.
     */
    private Hashtable _loggers;

    /**
     * Root configuration element that the generate methods read properties from, so it must be set
     * before they run.
     */
    private Element _cfg;

    private ConfigurationManager _loggingCfg;

    /**
     *  获得日志配置信息管理程序,同时读取配置文件信息
     * 
     */
    public LogConfiguration() throws LoggingException, ConfigurationException {
        loadConfig();
    }

    /**
     * 加载日志系统配置信息文件
     *  
     */
    public void loadConfig() throws LoggingException, ConfigurationException {
        getCfgManager();

        _cfg = _loggingCfg.getConfiguration();
        //由于logger要根据自身的输出类型信息判定自己应该输出给哪个loghandler,所以必须先加载handler的配置信息

        getHandlersFromCfg(_cfg, false);

        //get logger info (include filterMask, outputLocation)
        getLoggersFromCfg(_cfg, false);
    }

    /**
     * 获得管理配置信息的ConfigurationManager
     * 
     * @throws ConfigurationException
     */
    private void getCfgManager() throws ConfigurationException, LoggingException {

        _loggingCfg = ConfigurationManagerFactory.getInstance().getManager("PafaLoggingCfg", getCfgUrl());

    }

    /**
     * 更新系统当前的配置信息 其中logger 的handler与filter Mask不能更新
     * 
     * @throws ConfigurationException
     */
    private void reGetCfgManager() throws ConfigurationException {

        // Needs the manager from getCfgManager, which loadConfig sets up.
        _loggingCfg.updateConfiguration();
        _cfg = _loggingCfg.getConfiguration();
    }

    /**
     * 用以更新配置信息,重新取得Logger中的filter mask信息 以便根据最新的信息确定哪些日志需要输出
     * 
     * @throws LoggingException
     */
    public void reLoadCfg() throws LoggingException, ConfigurationException {

        // _loggers is filled by loadConfig; without it there is nothing to refresh.
        if (_loggers == null)
            throw new LoggingException("Pls load the configuration first before running the reLoadCfg method!");

        reGetCfgManager();

        // generateLoggerInfo also calls addLogger on the logger's handler, so each reload appends
        // the logger's name to that handler's list once more.
        Enumeration lNames = _loggers.keys();
        while (lNames.hasMoreElements()) {

            String name = (String) lNames.nextElement();

            LoggerInfo currentInfo = generateLoggerInfo(name);
            LoggerInfo info = (LoggerInfo) _loggers.get(name);

            // The recomputed LoggerInfo is used only for its mask; the live object keeps its
            // handler name and default flag.
            info.setFilterMask(currentInfo.getFilterMask());

        }
    }

    /**
     * 根据loggerHandler 名称取得日志输出配置信息
     * 
     * @param name
     * @return
     * @throws LoggingException
     */
    public HandlerInfo getHanlderInfoByName(String name) throws LoggingException {
        HandlerInfo handlerInfo = (HandlerInfo) _handlers.get(name);

        if (handlerInfo == null)
            throw new LoggingException("LogHandler \"" + name + "\"" + " was not found in" + " your Logging configuration");

        return handlerInfo;
    }

    /**
     * 取得默认logger
     * 
     * @return
     */
    public LoggerInfo getDefaultLogger() {
        // Returns the first default logger in the Hashtable's enumeration order, which is
        // unspecified, so with several loggers marked Default the pick is not fixed; returns null
        // when none is marked.
        Enumeration loggers = _loggers.keys();

        while (loggers.hasMoreElements()) {

            LoggerInfo info = (LoggerInfo) _loggers.get((String) loggers.nextElement());

            if (info.isDefault())
                return info;
        }

        return null;
    }

    /**
     * 取得Log配置信息
     * 
     * @param name
     * @return
     * @throws LoggingException
     */
    public LoggerInfo getLoggerInfoByName(String name) throws LoggingException {
        LoggerInfo loggerInfo = (LoggerInfo) _loggers.get(name);

        if (loggerInfo == null)
            throw new LoggingException("Logger \"" + name + "\"" + " was not found" + " in your Logging configuration");

        return loggerInfo;
    }

    /**
     * 从配置文件信息中取出表示LogHandler的category
     *  
     */

    private void getHandlersFromCfg(Element cfg, boolean reload) throws LoggingException, ConfigurationException {

        if (_handlers == null)
            _handlers = new Hashtable();

        Category handlerRoot;
        try {
            // A missing LogHandler section surfaces as ConfigurationException and is rethrown as
            // LoggingException.
            handlerRoot = (Category) cfg.getChild(LOGHANDLER_TAG);
        } catch (ConfigurationException ce) {

            throw new LoggingException("没有发现LogHandler的配置，请在配置文件中给出LogHandler正确的配置信息", ce);
        }

        Iterator handlerList = handlerRoot.getChildren();
        // An empty LogHandler section is an error, so a successful load holds at least one
        // handler.
        if (!handlerList.hasNext())
            throw new LoggingException("配置文件中至少要配置一个LogHandler");

        while (handlerList.hasNext()) {

            Category handler = (Category) handlerList.next();

            String handlerName = handler.getName();
            // A repeated handler name overwrites the earlier entry.
            _handlers.put(handlerName, generateHanlderInfo(handlerName));
        }
    }

    /**
     * 从外部获得Logger的配置信息
     * 
     * @param cfg
     * @param reload
     * @throws LoggingException
     */
    private void getLoggersFromCfg(Element cfg, boolean reload) throws LoggingException {

        if (_loggers == null)
            _loggers = new Hashtable();

        Category loggerRoot;
        try {
            loggerRoot = (Category) cfg.getChild(LOGGER_TAG);
        } catch (ConfigurationException ce) {

            throw new LoggingException("没有发现Logger的配置，请在配置文件中给出Logger正确的配置信息", ce);
        }

        Iterator loggerList = loggerRoot.getChildren();
        if (!loggerList.hasNext())
            throw new LoggingException("配置文件中至少要配置一个Logger");

        while (loggerList.hasNext()) {

            Category logger = (Category) loggerList.next();

            String loggerName = logger.getName();
            _loggers.put(loggerName, generateLoggerInfo(loggerName));
        }
    }

    /**
     * 根据handler 名称取得日志输出的相关信息
     * 
     * @param handlerName
     * @return
     * @throws LoggingException
     */
    private HandlerInfo generateHanlderInfo(String handlerName) throws LoggingException {
        try {
            // Prefix such as LogHandler.main. to which the property names are appended.
            String hLocation = LOGHANDLER_TAG + "." + handlerName + ".";

            HandlerInfo h = new HandlerInfo(handlerName);

            h.setHandlerType(_cfg.getQualifiedPropertyValue(hLocation + HandlerInfo.PROPERTY_TYPE));

            // Only file handlers read URLs and a backup time; other types keep just name and type.
            if (h.isFileHanlder()) {
                h.setAuditFileUrl(_cfg.getQualifiedPropertyValue(hLocation + HandlerInfo.PROPERTY_AUDITLOGFILE));

                h.setErrorFileUrl(_cfg.getQualifiedPropertyValue(hLocation + HandlerInfo.PROPERTY_ERRORLOGFILE));

                // A backup time such as 1.5 or an empty value throws NumberFormatException,
                // reported below as not a natural number.
                h.setBackupTime((new Integer(_cfg.getQualifiedPropertyValue(hLocation + HandlerInfo.PROPERTY_BACKUPTIME))).intValue());

                // Code 222 requires both URLs to end in .xml and the backup time to be at least 1,
                // which FileHandler depends on to place the date in the file name.
                checkParameters(222, new Object[] { handlerName, h.getAuditFileUrl(), h.getErrorFileUrl(),new Integer(h.getBackupTime()) });
            }

            if (h.isOpenViewHanlder())
                ;

            if (h.isSmsHanlder())
                ;

            if (h.isDataBaseHanlder())
                ;

            return h;

        } catch (NumberFormatException nfe) {
            throw new LoggingException("LogHandler\"" + handlerName + "\"" + "的" + HandlerInfo.PROPERTY_BACKUPTIME + "必须为自然数");

        } catch (PropertyNotFoundException pne) {
            throw new LoggingException("LogHandler\"" + handlerName + "\"" + "的属性配置信息不正确,可能是属性名称书写错误,或没有给出必要的属性配置", pne);

        } catch (ConfigurationException ce) {
            throw new LoggingException("LogHandler\"" + handlerName + "\"" + "配置信息书写不合法 , 请检查配置文件.", ce);
        }
    }

    /**
     * 根据logger名称取得其表状的相关信息
     * 
     * @param loggerName
     * @return
     * @throws LoggingException
     */
    private LoggerInfo generateLoggerInfo(String loggerName) throws LoggingException {

        String lLocation = LOGGER_TAG + "." + loggerName + ".";

        LoggerInfo loggerInfo = new LoggerInfo(loggerName);

        try {

            // Order matters: ALL and OFF come last so that, when held, they replace the bits OR-ed
            // in before them. A level whose Hold_Level property is absent counts as held. With
            // only Hold_Level.DEBUG set to false, the mask gains 2|4|8|16|32|64|128|256|512 = 1022
            // over its starting value.
            generateFilterMask(Level.DEBUG, lLocation, loggerInfo);
            generateFilterMask(Level.CONFIG, lLocation, loggerInfo);
            generateFilterMask(Level.FINE, lLocation, loggerInfo);
            generateFilterMask(Level.FINER, lLocation, loggerInfo);
            generateFilterMask(Level.FINEST, lLocation, loggerInfo);
            generateFilterMask(Level.INFO, lLocation, loggerInfo);
            generateFilterMask(Level.WARNING, lLocation, loggerInfo);
            generateFilterMask(Level.COMMON_ERROR,lLocation,loggerInfo);
            generateFilterMask(Level.SEVERE, lLocation, loggerInfo);
            generateFilterMask(Level.MORTAL, lLocation, loggerInfo);
            generateFilterMask(Level.ALL, lLocation, loggerInfo);
            generateFilterMask(Level.OFF, lLocation, loggerInfo);

            // deal with default value 通常情况下这个值可以省略。
            try {
                // Boolean(String) is true only for true in any letter case, so any other value
                // leaves the logger non-default.
                Boolean isDefault = new Boolean(_cfg.getQualifiedPropertyValue(lLocation + "Default"));
                if (isDefault.booleanValue())
                    loggerInfo.setDefault();

            } catch (PropertyNotFoundException pne) {
                //没有这个属性就算了
            }

            // LogHandler is required; if it is absent, the PropertyNotFoundException is reported
            // by the outer catch.
            loggerInfo.setHandlerName(_cfg.getQualifiedPropertyValue(lLocation + "LogHandler"));

            try {

                // A null handler name makes Hashtable.get throw NullPointerException, mapped
                // below; an unknown non-null name fails in getHanlderInfoByName with its own
                // message.
                getHanlderInfoByName(loggerInfo.getHandlerName()).addLogger(loggerInfo.getName());
            } catch (NullPointerException ne) {
                throw new LoggingException("Logger\"" + loggerName + "\"" + "指定了一个不存在的" + LOGHANDLER_TAG + "\"" + loggerInfo.getHandlerName());
            }
            return loggerInfo;

        } catch (PropertyNotFoundException pne) {
            throw new LoggingException("Logger\"" + loggerName + "\"" + "的属性配置信息不正确,可能是属性名称书写错误,或没有给出必要的属性配置", pne);

        } catch (ConfigurationException ce) {
            throw new LoggingException("Logger\"" + loggerName + "\"" + "配置信息书写不合法 , 请检查配置文件.", ce);
        }

    }

    /**
     * 处理logger filterMask信息
     * 
     * @param level
     * @param lLocation
     * @param loggerInfo
     * @throws ConfigurationException
     */
    private void generateFilterMask(Level level, String lLocation, LoggerInfo loggerInfo) throws ConfigurationException {

        try {
            // Reads keys such as Logger.<name>.Hold_Level.INFO; only true, in any case, counts as
            // held.
            Boolean isLevel = new Boolean(_cfg.getQualifiedPropertyValue(lLocation + "Hold_Level" + "." + level.toString()));

            if (!isLevel.booleanValue())
                return;

            // An explicit true for ALL or OFF sets the mask to Integer.MAX_VALUE or
            // Integer.MIN_VALUE outright.
            if (level.equals(Level.ALL)) {
                loggerInfo.setFilterMask(Level.ALL.intValue());
                return;
            }

            if (level.equals(Level.OFF)) {
                loggerInfo.setFilterMask(Level.OFF.intValue());
                return;
            }
            
            loggerInfo.setFilterMask(loggerInfo._filterMask | level.intValue());

        } catch (PropertyNotFoundException pne) {

            //ALL和OFF无论在配置文件中存不存在，都不能使用“或”操作，否则结果会出错。
            if (level.equals(Level.ALL) || level.equals(Level.OFF))
                return;

            loggerInfo.setFilterMask(loggerInfo._filterMask | level.intValue());
        }
    }
    
    /**
     * 取得配置文件url
     *
     */
    private String getCfgUrl() throws LoggingException {
        String url = System.getProperties().getProperty(SPECIAL_LOGGING_CONFIGFILE_LOCATION);
        if (url == null) {
            url = System.getProperties().getProperty(DEFAULT_LOGGING_CONFIGFILE_LOCATION);
        }
        // The property may name the configuration file itself, as LoggingInitializer sets it.
        if (new File(url).isFile()) {
            return url;
        }

        if (!url.endsWith(File.separator)) {
            url = url + File.separator;
        }
        
        // The current file name is preferred; LogFiles.xml in the same directory is the fallback.
        String urlOld = url + OLD_LOG_CONFIG_FILE;
        url = url + LOG_CONFIG_FILE;
        System.out.println("Cfg Url:" + (String) checkParameters(111, new Object[] { url,urlOld })[0]);
        return (String) checkParameters(111, new Object[] { url,urlOld })[0];
    }

    /**
     * check parameters
     * @param whichParam 
     * @param params
     * @return
     */
    private Object[] checkParameters(int whichParam, Object[] params) throws LoggingException {
        // Code 111 returns a one-element array with whichever of the two paths exists; code 222
        // validates file handler settings and returns null, as does any other code.
        switch (whichParam) {
        case 111:
            try {
                File f = new File((String) params[0]);
                if (!f.exists()) {
                    f = new File((String) params[1]);
                    // This LoggingException is itself caught by the catch below and wrapped as the
                    // cause of Can't Find Config File.
                    if (!f.exists())
                        throw new LoggingException("Config File Not Exist .Please Check " + DEFAULT_LOGGING_CONFIGFILE_LOCATION + " or " + SPECIAL_LOGGING_CONFIGFILE_LOCATION + " directory.");
                    else
                        return new Object[] { params[1] };
                }
                return new Object[] { params[0] };
            } catch (Exception e) {
                throw new LoggingException("Can't Find Config File ,Check The Path." , e);
            }
        case 222:
            if (!((String) params[1]).endsWith(".xml") || !((String) params[2]).endsWith(".xml")) {
                throw new LoggingException("LogHandler\"" + (String) params[0] + "\"" + "的日志文件必须以.xml为后缀");
            } else if (((Integer) params[3]).intValue() < 1) {
                throw new LoggingException("LogHandler\"" + (String) params[0] + "\"" + "的" + HandlerInfo.PROPERTY_BACKUPTIME + "至少为一天");
            }
            return null;
        default:
            return null;
        }
    }
}
