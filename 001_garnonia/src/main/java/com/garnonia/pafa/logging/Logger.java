/*
 * Turns logging calls into LogRecords, one per call, and hands each record to a LogHandler when
 * its level shares a bit with the filter mask of this logger's configuration entry. LogManager
 * builds each instance and must call create before log is used, because log reads the stored
 * LoggerInfo without a null check. The handler is fetched by name from LogManager on the first
 * record that passes the filter and is kept until reset. The static LogError and LogAudit
 * overloads forward to one shared default logger, while the instance methods set the record type,
 * user and source and can substitute parameters into the message.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Logger {

    private String _name;
    private LoggerInfo _loggerInfo;
    /**
     * Cached handler; create leaves it untouched, so only reset makes the next passing record look
     * the handler up again.
     */
    private LogHandler _logHandler;
    private LogConfiguration _cfg;
    /**
     * Shared by every static overload; set by the first successful initDefault and not replaced
     * afterwards.
     */
    private static Logger _default;
    /**
     * Resolved once when the class loads and stamped on every record that passes the filter; falls
     * back to the text UnknownHost when the local address cannot be found.
     */
    private static String _sHost;
    static {
        try {
            _sHost = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException uhe) {
            _sHost = "UnknownHost";
        }
    }

    public Logger(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /**
     * Called by LogManager when the logger is first built and again on each configuration reload;
     * it re-reads the entry for this name, so a changed filter mask applies from the next record
     * on.
     */
    public synchronized void create(LogConfiguration cfg) throws LoggingException {
        _cfg = cfg;
        _loggerInfo = _cfg.getLoggerInfoByName(_name);
    }
    /**
     * If no default logger can be obtained, only the message is printed and _default stays null,
     * so the static call that follows logs nothing.
     */
    private static void initDefault() {
        try {
            if (_default == null)
                _default = LogManager.getLogger();
        } catch (LoggingException le) {
            System.out.println(le.getMessage());
        } catch (ConfigurationException ce) {
            System.out.println(ce.getMessage());
        }
    }

    /**
     * 以静态的方式调用,输出错误日志
     * 
     * @param user
     * @param sourceClass
     * @param sourceMethod
     * @param level
     * @param msg
     * @param important
     * @param custom
     */
    public static void LogError(
        String user,
        String sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important,
        String custom) {
        // Passes sourceClass through unchanged, unlike the Object overloads below, which log the
        // runtime class name of the object given.
        initDefault();
        if (_default != null)
            _default.logError(
            user,
            sourceClass,
            sourceMethod,
            level,
            msg,
            null,
            important,
            custom);
    }

    /**
     * 以面向对象的方式调用，输出审计日志
     * 
     * @param user
     * @param sourceClass
     * @param sourceMethod
     * @param level
     * @param msg
     */
    public static void LogAudit(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important) {
        // sourceClass.getClass().getName() names the object's own class. Passing this from a
        // subclass logs the subclass, and passing a String such as a class name logs
        // java.lang.String. When a default logger exists, a null sourceClass throws
        // NullPointerException here, before anything is logged.
        initDefault();
        if (_default != null)
            _default.logAudit(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            important,
            null);
    }

    /**
     * 以面向对象的方法调用，输出审计日志
     */
    public static void LogAudit(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Throwable throwable,
        boolean important) {
        // The throwable is joined to the message as text, with no separator, and is not attached
        // to the record; a null throwable appends the word null. Example: the message Save failed
        // with an IOException gives Save failedjava.io.IOException followed by the exception's
        // message.
        initDefault();
        if (_default != null)
            _default.logAudit(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg + throwable,
            important,
            null);
    }

    /**
     * 以面向对象的方式调用,输出错误日志
     * 
     */
    public static void LogError(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important) {
        initDefault();
        if (_default != null)
            _default.logError(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            null,
            important,
            null);
    }

    /**
     * 以面向对象的方式调用,输出错误日志
     */
    public static void LogError(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Throwable throwable,
        boolean important) {
        initDefault();
        // Unlike the audit overloads, the throwable is passed through, and logError stores it on
        // the record.
        if (_default != null)
            _default.logError(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            throwable,
            important,
            null);
    }

    /**
     * 以面向对象的方式调用，输出审计日志
     * 
     * @param user
     * @param sourceClass
     * @param sourceMethod
     * @param level
     * @param msg
     */
    public static void LogAudit(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important,
        String custom) {
        initDefault();
        if (_default != null)
            _default.logAudit(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            important,
            custom);
    }

    /**
     * 以面向对象的方法调用，输出审计日志
     */
    public static void LogAudit(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Throwable throwable,
        boolean important,
        String custom) {
        initDefault();
        if (_default != null)
            _default.logAudit(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg + throwable,
            important,
            custom);
    }

    /**
     * 以面向对象的方式调用,输出错误日志
     * 
     */
    public static void LogError(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important,
        String custom) {
        initDefault();
        if (_default != null)
            _default.logError(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            null,
            important,
            custom);
    }

    /**
     * 以面向对象的方式调用,输出错误日志
     */
    public static void LogError(
        String user,
        Object sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Throwable throwable,
        boolean important,
        String custom) {
        initDefault();
        if (_default != null)
            _default.logError(
            user,
            sourceClass.getClass().getName(),
            sourceMethod,
            level,
            msg,
            throwable,
            important,
            custom);
    }

    /**
     * 输出审计日志
     */
    public void logAudit(
        String user,
        String sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        boolean important,
        String custom) {

        // Audit records carry no throwable; user, source, importance and custom text are copied as
        // given.
        LogRecord lr = new LogRecord(level, msg, LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        lr.setImportant(important);
        lr.setCustom(custom);
        log(lr);
    }
    
    /**
     * 输出审计日志
     */
    public void logAudit(
        String user,
        String sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Object[] params,
        boolean important,
        String custom) {
        
        // Example: the message Moved {?} to {?} with params {a, b, c} becomes Moved a to b {c}.
        // When params is null, the fixed suffix below is added instead.
        String tMsg = msg;
        
        // Each parameter fills the next "{?}" in turn. Parameters left over after the placeholders
        // run out are appended as " {value}". Each element is converted with String.valueOf.
        if (params != null)
            for (int i = 0; i < params.length; i++) {
                tMsg = replaceParam(tMsg, String.valueOf(params[i]));
            }
        else
            tMsg += " parameters Object[] 为空";

        LogRecord lr = new LogRecord(level, tMsg, LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        lr.setImportant(important);
        lr.setCustom(custom);
        log(lr);
    }

    /**
     * 输出错误日志
     */
    public void logError(
        String user,
        String sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Throwable throwable,
        boolean important,
        String custom) {
        LogRecord lr = new LogRecord(level, msg, LogRecord.ERROR_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        lr.setThrown(throwable);
        lr.setImportant(important);
        lr.setCustom(custom);
        log(lr);
    }

    /**
     * 输出错误日志
     */
    public void logError(
        String user,
        String sourceClass,
        String sourceMethod,
        Level level,
        String msg,
        Object[] params,
        Throwable throwable,
        boolean important,
        String custom) {
        // Substitution works as in the audit overload: each parameter fills the next {?}, leftover
        // ones are appended as {value}, and a null array adds a fixed suffix.
        String tMsg = msg;
        
        if (params != null)
            for (int i = 0; i < params.length; i++) {
                tMsg = replaceParam(tMsg, String.valueOf(params[i]));
            }
        else
            tMsg += " parameters Object[] 为空";
        
        LogRecord lr = new LogRecord(level, tMsg, LogRecord.ERROR_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        lr.setThrown(throwable);
        lr.setImportant(important);
        lr.setCustom(custom);
       
        log(lr);
    }

    public void entering(String user, String sourceClass, String sourceMethod) {
        LogRecord lr =
            new LogRecord(
                Level.FINE,
                PafaLogMessage.METHODENTER_NOPARAMS,
                LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }

    public void entering(
        String user,
        String sourceClass,
        String sourceMethod,
        Object[] params) {
        // The entry message has no {?} tag, so every parameter is appended; params {1, x} give
        // Entering... 入口参数: {1} {x}. An empty array leaves the message as it is.
        String msg = PafaLogMessage.METHODENTER_WITHPARAMS;
        if (params != null)
            for (int i = 0; i < params.length; i++) {
                msg = replaceParam(msg, String.valueOf(params[i]));
            }
        else
            msg += " parameters Object[] 为空!";
        LogRecord lr = new LogRecord(Level.FINE, msg, LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void exiting(String user, String sourceClass, String sourceMethod) {
        LogRecord lr =
            new LogRecord(
                Level.FINE,
                PafaLogMessage.METHODEXIT_NORESULT,
                LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void exiting(
        String user,
        String sourceClass,
        String sourceMethod,
        Object result) {
        // The result is joined by string concatenation, so a null result logs the word null after
        // the prefix.
        LogRecord lr =
            new LogRecord(
                Level.FINE,
                PafaLogMessage.METHODEXIT_WITHRESULT + result,
                LogRecord.AUDIT_LOG);
        lr.setUserId(user);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    /**
     * debug, config, fine, finer, finest and info build audit records, while warning, commonError,
     * severe and mortal build error records. None of these set a user id.
     */
    public void debug(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.DEBUG, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void config(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.CONFIG, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void fine(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.FINE, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void finer(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.FINER, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void finest(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.FINEST, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void info(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.INFO, msg, LogRecord.AUDIT_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void warning(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.WARNING, msg, LogRecord.ERROR_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void commonError(
        String sourceClass,
        String sourceMethod,
        String msg) {
        LogRecord lr =
            new LogRecord(Level.COMMON_ERROR, msg, LogRecord.ERROR_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void severe(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.SEVERE, msg, LogRecord.ERROR_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }
    public void mortal(String sourceClass, String sourceMethod, String msg) {
        LogRecord lr = new LogRecord(Level.MORTAL, msg, LogRecord.ERROR_LOG);
        lr.setSourceClassName(sourceClass);
        lr.setSourceMethodName(sourceMethod);
        log(lr);
    }

    /**
     * Handler lookup and configuration failures are printed and the record is dropped, so the
     * caller never sees them. Other runtime exceptions, such as the NullPointerException raised
     * when create was never run, are not caught.
     */
    public void log(LogRecord lr) {
        try {

            long i = 
                _loggerInfo.getFilterMask() & lr.getLevel().intValue();
            // The record passes only when the mask and the level value share at least one bit.
            // Example: a level value of 4 passes a mask of 6 (4 & 6 = 4) but not a mask of 3 (4 &
            // 3 = 0), and a mask of 0, the LoggerInfo default, blocks every level.
            if ((_loggerInfo.getFilterMask() & lr.getLevel().intValue()) > 0) {

                // If the lookup throws, _logHandler stays null and the next passing record tries
                // again.
                if (_logHandler == null) {
                    _logHandler =
                        LogManager.getLogHandler(_loggerInfo.getHandlerName());
                }
                // The address is set only on records that pass the filter, just before publishing.
                lr.setServerAddress(_sHost);
                _logHandler.publish(lr);
            }
        } catch (LoggingException le) {
            dealException(le);
        } catch (ConfigurationException ce) {
            dealException(ce);
        }
    }
    /**
     * After a reset, the next passing record fetches the handler by name again, which picks up a
     * handler name changed by a configuration reload.
     */
    public void reset() {
        _logHandler = null;
    }
    /**
     * Only prints the stack trace; unlike the LogManager version, it does not log through the
     * default logger.
     */
    private void dealException(Exception le) {
        le.printStackTrace();
    }
    /**
     * Replaces only the first {?}, searching from the start each time, so a parameter whose text
     * contains {?} is itself filled by the next parameter. Example: params {{?}, x} on the message
     * Value {?} end as Value x.
     */
    private String replaceParam(String msg, String param) {
        int position = msg.indexOf(PafaLogMessage.PARAM_TAG);
        if (position != -1) {
            StringBuffer sb = new StringBuffer(msg);
            sb.replace(
                position,
                position + PafaLogMessage.PARAM_TAG.length(),
                param);
            return sb.toString();
        } else {
            // With no tag left, the parameter is appended after a space, in braces; for example
            // Done with parameter 5 gives Done {5}.
            return msg + " {"+param+"}";
        }
    }
}
