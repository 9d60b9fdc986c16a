/*
 * Loads a logging2 XML configuration into named handler and logger objects, and can later re-read
 * the same file to merge changes. The constructor unmarshals the file, checks the patterns and
 * fills in missing ones, builds every handler into _handlers, then builds every logger and binds
 * it to the handlers it names. checkConfigurationFileChange repeats the parse, adds handlers and
 * loggers whose names are new and passes known ones to their check methods. backupHandlers rolls
 * the handlers that ask for it and rewires their loggers. The bBoot flag limits boot-time log file
 * handling to the constructor.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.exceptions.PFAssert;
import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.logging2.castor.Configuration;
import com.garnonia.pafa.logging2.castor.Handler;
import com.garnonia.pafa.logging2.castor.Handlers;
import com.garnonia.pafa.logging2.castor.Loggers;
import java.util.logging.Formatter;
import com.garnonia.pafa.util.PafaSystemOut;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.DataBindingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LogConfiguration
{
    /**
     * True only while the constructor runs and cleared after a successful load, so
     * checkHandlerBootBackupPolicy renames or drops old log files at startup and never on reload.
     */
    private boolean bBoot = true;

    /**
     * Path given to the constructor; getCfgUrl checks that it still exists before each reload.
     */
    private String filepath;

    /**
     * 日志配置信息的第一级Tag：Handlers
     */
    private final static String LOGHANDLERS_TAG = "Handlers";

    /**
     * Used only in the error message for a backup time below 1.
     */
    private final static String PROPERTY_BACKUPTIME = "Backup_Time";

    /**
     * Handler type names; generateHanlder upper-cases the configured type before comparing, so
     * matching ignores case.
     */
    private final static String CONSOLE_TYPE = "CONSOLE";

    private final static String FILE_TYPE = "FILE";

    private final static String SMS_TYPE = "SMS";

    private final static String DATABASE_TYPE = "DATABASE";

    private final static String OPENVIEW_TYPE = "OPENVIEW";

    private final static String SOCKET_TYPE = "SOCKET";

    /**
     * 保持所确定的Handler
     */
    private Hashtable _handlers;
    /**
     * 保持所有的Logger
     */
    private Hashtable _loggers;

    /**
     * 读取并解析日志配置文件，生成所有的Handler和Logger
     * 
     * @throws LoggingException
     */
    LogConfiguration(String filepath) throws LoggingException
    {
        try
        {
            this.bBoot = true;
            this.filepath = filepath;
            File configFile = new File(this.filepath);
            Reader configReader = new FileReader(configFile);
            Configuration config = (Configuration) DataBinder.unmarshal(
                    Configuration.class, configReader);
            // Patterns are checked and defaulted before any handler is built, because
            // generateHanlder passes each handler's pattern to getLayout and needs empty ones
            // already filled from the top-level pattern.
            checkAndSetConfigurationPattern(config.getHandlers());
            // Handlers must be loaded before loggers, since addHandlers looks up each logger's
            // handler names in _handlers.
            getHandlersFromCfg(config);
            getLoggersFromCfg(config);
            this.bBoot = false;
        }
        catch (FileNotFoundException ex)
        {
            // Only a missing file and binding errors are wrapped here; a LoggingException from the
            // steps above propagates unchanged.
            throw new LoggingException("Config File not found", ex);
        }
        catch (DataBindingException ex)
        {
            throw new LoggingException("MarshalException", ex);
        }
    }

    /**
     * Requires a non-empty top-level pattern that LogRecordPatternParser accepts. Each handler
     * with no pattern inherits that pattern, and a handler with its own pattern must also be
     * valid. The handler objects are changed in place, so inherited patterns reach
     * generateHanlder. Example: with a valid top pattern, handler A with an empty pattern takes
     * the top pattern, while handler B with an invalid pattern throws an error naming B.
     */
    private static void checkAndSetConfigurationPattern(Handlers inHandlers)
            throws LoggingException
    {
        if (inHandlers.getPattern() == null
                || inHandlers.getPattern().equals("")
                || !LogRecordPatternParser.isValid(inHandlers.getPattern()))
        {
            throw new LoggingException(
                    "Invalid Pattern in <Configuration>.<pattern>:"
                            + inHandlers.getPattern());
        }
        for (int i = 0; i < inHandlers.getHandlerListCount(); i++)
        {
            Handler h = inHandlers.getHandler(i);
            if (h.getPattern() == null || h.getPattern().equals(""))
            {
                h.setPattern(inHandlers.getPattern());
            }
            else
            {
                if (!LogRecordPatternParser.isValid(h.getPattern()))
                    throw new LoggingException(
                            "Invalid Pattern in <Handler " + h.getName() + ">"
                                    + ".<pattern>:" + h.getPattern());
            }
        }
    }

    /**
     * Re-reads the file at filepath and merges it into the current state: handlers and loggers
     * with new names are added, and existing ones are checked against freshly built copies.
     * Returns the newly added loggers, or null when every logger name was already known, so
     * callers must allow for null. Because bBoot is false by now, rebuilding file handlers does
     * not rename or drop their log files.
     */
    ArrayList checkConfigurationFileChange() throws LoggingException
    {
        try
        {
            // Throws a LoggingException before opening anything when the file no longer exists.
            String url = this.getCfgUrl();
            File configFile = new File(url);
            Reader configReader = new FileReader(configFile);
            Configuration config;
            try
            {
                config = (Configuration) DataBinder.unmarshal(
                        Configuration.class, configReader);
            }
            finally
            {
                // Close errors are ignored so they do not replace a parse result or a binding
                // exception.
                try
                {
                    configReader.close();
                }
                catch (IOException ignored)
                {
                }
            }
            // The same pattern rules as at boot apply; an invalid pattern stops the reload before
            // any handler or logger is touched.
            checkAndSetConfigurationPattern(config.getHandlers());
            // Handlers are merged first so that checkLoggers can resolve handler names that only
            // the new file defines.
            this.checkHandlers(config);
            ArrayList loggers = this.checkLoggers(config);
            return loggers;
        }
        catch (FileNotFoundException ex)
        {
            throw new LoggingException("File not found", ex);
        }
        catch (DataBindingException ex)
        {
            throw new LoggingException("MarshalException", ex);
        }

    }

    /**
     * Covers each handler whose isNeedBackup is true and that has a live
     * java.util.logging.Handler. It calls backup and newHandler, then, in every logger that holds
     * the handler, removes the old underlying handler and adds the new one. The old reference is
     * taken before backup and newHandler run, so each logger can remove the exact instance it was
     * given. Handlers with no underlying handler are skipped.
     */
    void backupHandlers()
    {
        Enumeration handlers = _handlers.keys();
        while (handlers.hasMoreElements())
        {
            PafaHandler handler = (PafaHandler) _handlers.get((String) handlers
                    .nextElement());
            if (handler.isNeedBackup())
            {
                java.util.logging.Handler backhandler = handler
                        .getHandler();
                if (backhandler == null) continue;
                // 备份，产生新的handler
                handler.backup();
                handler.newHandler();
                // 把使用该handler的Logger中的旧handler换成新handler
                Enumeration loggers = _loggers.keys();
                while (loggers.hasMoreElements())
                {
                    PafaLogger logger = (PafaLogger) _loggers
                            .get((String) loggers.nextElement());
                    if (logger.hasHandler(handler))
                    {
                        logger.removeHandler(backhandler);
                        logger.addHandler(handler.getHandler());
                    }
                }

            }
        }
    }

    /**
     * Copies the logger table into an array, filling slots from the last index down to 0 in the
     * table's enumeration order. Example: with 3 loggers, the first one enumerated goes to index 2
     * and the last to index 0.
     */
    synchronized PafaLogger[] getLoggers()
    {
        Enumeration enumeration = this._loggers.keys();
        int leng = _loggers.size();
        PafaLogger[] loggers = new PafaLogger[leng];
        while (enumeration.hasMoreElements())
        {
            leng--;
            PafaLogger logger = (PafaLogger) _loggers.get((String) enumeration
                    .nextElement());
            loggers[leng] = logger;
        }
        return loggers;
    }

    /**
     * Creates _handlers on first use, then stores one PafaHandler per configured handler, keyed by
     * name; a later entry with a duplicate name replaces the earlier one. A missing or empty
     * handler list is an error.
     */
    private void getHandlersFromCfg(Configuration config)
            throws LoggingException
    {
        if (_handlers == null)
        {
            _handlers = new Hashtable();
        }
        Handlers handlers = config.getHandlers();
        if (handlers == null || handlers.getHandlerListCount() == 0)
        {
            throw new LoggingException(
                    "Configuration File Error,The handlers is null");
        }
        else
        {
            for (int i = 0; i < handlers.getHandlerListCount(); i++)
            {
                Handler castorhandler = handlers.getHandler(i);
                _handlers.put(castorhandler.getName(),
                        generateHanlder(castorhandler));

            }
        }

    }

    /**
     * Builds a handler according to its type. FILE and OPENVIEW need a url and a backup time of at
     * least 1, and apply the boot backup policy to that url. SOCKET takes name and url without
     * checks, and CONSOLE takes only the name. SMS and DATABASE throw the unchecked
     * UnsupportedOperationException, and any other type throws LoggingException. Every handler
     * built is then given its layout and backup time.
     */
    private PafaHandler generateHanlder(Handler castorhandler)
            throws LoggingException
    {
        String name = castorhandler.getName();
        String type = castorhandler.getType().toUpperCase();
        String sLayout = castorhandler.getLayout();
        String url = castorhandler.getUrl();
        String sBootBackupPolicy = castorhandler.getBootBackupPolicy();
        String sPattern = castorhandler.getPattern();
        int backuptime = castorhandler.getBackupTime();
        PafaHandler handler = null;
        if (type.equals(FILE_TYPE))
        {
            // The returned array is ignored; the call only throws on a null url or a backup time
            // below 1.
            checkParameters(222, new Object[] { name, url,
                    new Integer(backuptime) });
            checkHandlerBootBackupPolicy(url, sBootBackupPolicy);
            handler = new FileHandler(name, url);
        }
        else if ( type.equals( OPENVIEW_TYPE ) )
        {
            checkParameters(222, new Object[] { name, url,
                    new Integer(backuptime) });
            checkHandlerBootBackupPolicy(url, sBootBackupPolicy);
            handler = new OpenviewHandler(name, url);
        }
        else if (type.equals(SOCKET_TYPE))
        {
            handler = new SocketHandler(name, url);
        }
        else if (type.equals(SMS_TYPE))
        {
            throw new UnsupportedOperationException();
        }
        else if (type.equals(DATABASE_TYPE))
        {
            throw new UnsupportedOperationException();
        }
        else if (type.equals(CONSOLE_TYPE))
        {
            handler = new ConsoleHandler(name);
        }
        else
        {
            throw new LoggingException("Invalid Handler Type.Current Type Is "
                    + type);
        }
        handler.setLayout(getLayout(sLayout, sPattern));

        handler.setBackupTime(backuptime);

        return handler;
    }

    private void getLoggersFromCfg(Configuration config)
            throws LoggingException
    {
        if (_loggers == null)
        {
            _loggers = new Hashtable();
        }
        Loggers loggers = config.getLoggers();
        if (loggers == null || loggers.getLoggerListCount() == 0)
        {
            throw new LoggingException(
                    "Configuration File Error,The loggers is null");
        }
        else
        {
            for (int i = 0; i < loggers.getLoggerListCount(); i++)
            {
                com.garnonia.pafa.logging2.castor.Logger castorlogger = loggers
                        .getLogger(i);
                _loggers.put(castorlogger.getName(),
                        generateLogger(castorlogger));
            }
        }
    }

    /**
     * Builds a PafaLogger from the configured name, sets its level and binds its handlers; a null
     * name is rejected before anything is built.
     */
    private PafaLogger generateLogger(
            com.garnonia.pafa.logging2.castor.Logger castorlogger)
            throws LoggingException
    {
        String name = castorlogger.getName();
        String handleralias = castorlogger.getHandler();
        String lev = castorlogger.getLevel();
        if (name == null)
        {
            throw new LoggingException(
                    "Logger Configuration File Error, the logger name is null");
        }
        PafaLogger logger = new PafaLogger(name);

        // The configured level can only raise the logger's level; if the new logger's current
        // level value is already equal or higher, it is kept. Example: a parsed level with value
        // 900 replaces a current 800 but not a current 1000.
        java.util.logging.Level level = Level.parse(lev);
        if (logger.getLevel().intValue() < level.intValue())
        {
            logger.setLevel(level);
        }
        addHandlers(handleralias, logger);
        return logger;
    }

    /**
     * Splits the comma-separated handler list and binds each named handler to this logger. A
     * handler belongs to one logger name only. A handler already bound to a logger of the same
     * name is skipped and not added again, so a copy rebuilt on reload gets none of the handlers
     * bound at boot. A handler bound to another name is an error. Tokens are not trimmed, so "a,
     * b" looks up " b". An unknown name throws.
     */
    private void addHandlers(String handleralias, PafaLogger logger)
            throws LoggingException
    {
        String str = null;

        for (StringTokenizer st = new StringTokenizer(handleralias, ",", false); st
                .hasMoreTokens();)
        {
            str = st.nextToken();

            PafaHandler handler = (PafaHandler) _handlers.get(str);
            if (handler == null)
            {
                throw new LoggingException("the <handler>:" + str
                        + " in <Logger>:" + logger.getName()
                        + " doesnot exist.");
            }
            else
            {
                if (handler.getPafaLogger() == null)
                {
                    handler.setPafaLogger(logger);
                    logger.addHandler(handler);
                }
                else
                {
                    if (handler.getPafaLogger().getName().equals(
                            logger.getName()))
                    {

                        continue;
                    }
                    else
                    {
                        throw new LoggingException("the <handler>:" + str
                                + " in <Logger>:" + logger.getName()
                                + " has been registered by "
                                + handler.getPafaLogger().getName());
                    }
                }
            }

        }

    }

    /**
     * Builds a fresh handler from every configured entry. A new name is stored, while a known name
     * keeps its existing handler and passes the fresh one to check. Known names are rebuilt too,
     * so each entry is validated again.
     */
    private void checkHandlers(Configuration config) throws LoggingException
    {
        Handlers handlers = config.getHandlers();
        for (int i = 0; i < handlers.getHandlerListCount(); i++)
        {
            Handler castorhandler = handlers.getHandler(i);
            String name = castorhandler.getName();
            PafaHandler genhandler = generateHanlder(castorhandler);
            PafaHandler temphandler = (PafaHandler) this._handlers.get(name);
            if (temphandler == null)
            {
                this._handlers.put(name, genhandler);
            }
            else
            {
                temphandler.check(genhandler);
            }

        }

    }

    /**
     * Same merge for loggers. Only loggers with new names are collected, and the list is created
     * lazily, so the result stays null when none are new.
     */
    private ArrayList checkLoggers(Configuration config) throws LoggingException
    {
        ArrayList pafaloggers = null;
        Loggers loggers = config.getLoggers();
        for (int i = 0; i < loggers.getLoggerListCount(); i++)
        {
            com.garnonia.pafa.logging2.castor.Logger castorlogger = loggers
                    .getLogger(i);
            String name = castorlogger.getName();
            PafaLogger tmplogger = this.generateLogger(castorlogger);
            PafaLogger templogger = (PafaLogger) this._loggers.get(name);
            if (templogger == null)
            {
                if (pafaloggers == null)
                {
                    pafaloggers = new ArrayList();
                }
                pafaloggers.add(tmplogger);
                this._loggers.put(name, tmplogger);
            }
            else
            {
                templogger.check(tmplogger);
            }

        }

        return pafaloggers;
    }

    /**
     * 检查配置文件是否存在并返回其路径
     * 
     * @throws LoggingException
     * @return String
     */
    private String getCfgUrl() throws LoggingException
    {
        // Uses check 111, which throws if the file is missing and otherwise returns the path as
        // the only element.
        return (String) this.checkParameters(111, new Object[] { filepath })[0];
    }

    /**
     * Runs a check chosen by code. Code 111 tests that the path in params[0] exists and returns it
     * in a one-element array. Code 222 expects the handler name, url and backup time in
     * params[0..2]: it asserts that the url is not null, requires a backup time of at least 1 and
     * returns null. Unknown codes return null. Example: code 222 with backup time 0 for handler
     * "f" throws a message naming f and Backup_Time.
     */
    private Object[] checkParameters(int whichParam, Object[] params)
            throws LoggingException
    {
        switch (whichParam)
        {
        case 111:
            try
            {
                File f = new File((String) params[0]);
                if (!f.exists())
                {
                    throw new LoggingException(
                            "Miss Logging2 Config File "
                                    + ",Please Check user.home or com.garnonia.pafa.logging.LogFileLocation directory.");
                }
                return new Object[] { params[0] };
            }
            catch (PafaException e)
            {
                throw new LoggingException(
                        "Can't Find Config File.Please Check The Path.", e);
            }

        case 222:
            PFAssert.notNull(
                    params[1],
                    "the Tag <url> in the logging2 config file when <type> is file ( handler:"
                            + params[0] + ")");
            if (((Integer) params[2]).intValue() < 1)
            {
                throw new LoggingException("Handlers" + "\"" + (String) params[0]
                        + "\"" + PROPERTY_BACKUPTIME + " must greater than 0");
            }
        default:
        }
        return null;
    }

    /**
     * Prints each handler's name and backup time to standard output.
     */
    private void showHandlers(Hashtable handlers)
    {
        System.out
                .println("*********************** Show Handlers ****************************");
        Enumeration enumeration = handlers.keys();
        handlers.size();
        while (enumeration.hasMoreElements())
        {
            PafaHandler handler = (PafaHandler) handlers.get((String) enumeration
                    .nextElement());
            System.out.println(" Handlers name =" + handler.getName()
                    + " backup_time = " + handler.getBackupTime());
            if (handler instanceof FileHandler)
            {
            }
        }
    }

    /**
     * Prints each logger's name and level, followed by that logger's own handler listing.
     */
    private void showLoggers(Hashtable loggers)
    {
        System.out
                .println("*********************** Show Loggers ****************************");
        Enumeration enumeration = loggers.keys();
        loggers.size();
        while (enumeration.hasMoreElements())
        {
            PafaLogger logger = (PafaLogger) loggers.get((String) enumeration
                    .nextElement());
            System.out.println(" Loggers name =" + logger.getName() + "\uff0c level is " + logger.getLevel());
            logger.showHandlers();
        }
    }

    /**
     * Handles a file handler's existing log at boot only. Policy "rename" (in any case) moves the
     * file aside, "drop" deletes it, and any other value leaves it alone. Returns at once after
     * construction, when bBoot is false.
     */
    private void checkHandlerBootBackupPolicy(String inUrl,
            String inBootBackupPolicy)
    {
        if (!bBoot){
            return;
        }
        if (inBootBackupPolicy.equalsIgnoreCase("rename"))
        {
            File oldLogFile = new File(inUrl);
            if (oldLogFile.exists())
            {
                // The new name adds the current time and ".booted", so app.log becomes
                // app.log.yyyyMMdd-HHmmss.booted with the time filled in. After a successful
                // rename the original path no longer exists, so the delete that follows only acts
                // when renameTo returned false.
                oldLogFile.renameTo(new File(inUrl + "."
                        + new SimpleDateFormat("yyyyMMdd-HHmmss")
                                .format(new Date()) + ".booted"));
                oldLogFile.delete();
            }
        }
        else if (inBootBackupPolicy.equalsIgnoreCase("drop"))
        {
            File oldLogFile = new File(inUrl);
            if (oldLogFile.exists())
            {
                oldLogFile.delete();
            }
        }
    }

    /**
     * Maps the layout name, ignoring case, to a Formatter. "simple" and "xml" compile a formatter
     * from the pattern; if building throws, they log a warning and fall back to SimpleFormatter or
     * XMLFormatter. "openview" ignores the pattern. Any other layout throws.
     */
    private Formatter getLayout(String inLayout, String inPattern)
            throws LoggingException
    {
        if (inLayout.equalsIgnoreCase("simple"))
        {
            Formatter ft = null;
            try
            {
                ft = new LogPatternFormatterBuilder(inPattern)
                        .genSimplePatternFormatter();
            }
            catch (LoggingException ex)
            {
                PafaSystemOut.warning("LogConfiguration:getLayout", ex.getMessage());
                ft = new SimpleFormatter();
            }
            return ft;
        }
        else if (inLayout.equalsIgnoreCase("openview"))
        {
            return new OpenviewFormatter();
        }
        else if (inLayout.equalsIgnoreCase("xml"))
        {
            Formatter ft = null;
            try
            {
                ft = new LogPatternFormatterBuilder(inPattern)
                        .genXMLPatternFormatter();
            }
            catch (LoggingException ex)
            {
                PafaSystemOut.warning("LogConfiguration:getLayout", ex.getMessage());
                ft = new XMLFormatter();
            }
            return ft;
        }
        else
        {
            throw new LoggingException(
                    "Invalid Handler Layout.Layout must be xml|smple|openview.Current Layout Is "
                            + inLayout);
        }
    }
}
