/*
 * A small level-filtered logger whose state lives entirely in static fields. Every public logging
 * method first calls init. On its first run, init loads the devlog (or devLog) resource bundle,
 * reads the threshold, the timestamp flag and the per-level destinations, and then marks itself
 * done so later calls return at once. isLevelEnabled compares the message level with the
 * threshold, and log formats one line and prints it to that level's stream. Destinations that name
 * the same file share one stream, and needsClose records which streams this class opened so that
 * finalize closes only those.
 */
package com.garnonia.pafa.app.lwc.core.util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ResourceBundle;

/**
 * 
 * 用于开发调试阶段的LIGHT WEIGHT LOG.
 * 使用java.util.ResourceBundle读取CLASSPATH中的devlog.properties(或devLog.properties)作为LOG参数.
 * 
 * <p>Log參數:<br/>
 * PROPERTY文件中的参数有:
 * LOG_LEVEL=..
 * LOG_SHOW_TIME=true/false
 * LOG_TRACE_DEST,LOG_DEBUG_DEST,LOG_INFO_DEST,LOG_WARN_DEST,LOG_ERROR_DEST,LOG_FATAL_DEST=
 * 对应级别LOG文件完整路径,如未指定或为default,则TRACE/DEBUG/INFO/WARN为系统标准输出,ERROR/FATAL为系统错误输出
 * </p>
 * 
 * <p>Log输出级别定义如下：<br/>
 * DevLog.LOG_LEVEL_TRACE 1 包含TRACE,DEBUG,INFO,WARN,ERROR,FATAL <br/>
 * DevLog.LOG_LEVEL_DEBUG 2 包含DEBUG,INFO,WARN,ERROR,FATAL <br/>
 * DevLog.LOG_LEVEL_INFO 3 包含INFO,WARN,ERROR,FATAL <br/>
 * DevLog.LOG_LEVEL_WARN 4 包含WARN,ERROR,FATAL <br/>
 * DevLog.LOG_LEVEL_ERROR 5 包含ERROR,FATAL <br/>
 * DevLog.LOG_LEVEL_FATAL 6 仅FATAL <br/>
 * DevLog.LOG_LEVEL_ALL 0 包含全部 <br/>
 * DevLog.LOG_LEVEL_OFF 7 不输出 <br/>
 * 
 * <p>建议发布产品中LOG输出级别为LOG_LEVEL_ERROR或LOG_LEVEL_OFF
 */

public class DevLog {

    /**
     * Base name passed to ResourceBundle.getBundle, so it resolves devlog.properties on the
     * classpath; init retries with devLog if this lookup fails.
     */
    private static final String LOG_CONFIG_PROPERTIES = "devlog";

    /**
     * DEVELOP LOG TRACE LEVEL
     *
     */
    public static final int LOG_LEVEL_TRACE = 1;
    
    /**
     * DEVELOP LOG DEBUG LEVEL
     *
     */
    public static final int LOG_LEVEL_DEBUG = 2;

    /**
     * DEVELOP LOG INFO LEVEL
     *
     */
    public static final int LOG_LEVEL_INFO = 3;

    /**
     * DEVELOP LOG WARN LEVEL
     *
     */
    public static final int LOG_LEVEL_WARN = 4;

    /**
     * DEVELOP LOG ERROR LEVEL
     *
     */
    public static final int LOG_LEVEL_ERROR = 5;

    /**
     * DEVELOP LOG FATAL LEVEL
     *
     */
    public static final int LOG_LEVEL_FATAL = 6;

    /**
     * DEVELOP LOG ALL LEVELs
     *
     */
    public static final int LOG_LEVEL_ALL = 0;
    
    /**
     * DEVELOP LOG ALL OFF
     *
     */
    public static final int LOG_LEVEL_OFF = 7;
    
    /**
     * Stays null when neither bundle is found; every later getString then throws, the exception is
     * caught, and the defaults below remain in force.
     */
    private static ResourceBundle logConfig = null;
    
    // 常用属性名
    private static final String LOG_LEVEL = "LOG_LEVEL";

    private static final String LOG_SHOW_TIME = "LOG_SHOW_TIME";
    
    /**
     * Each destination value is a file path, or default in any case to keep the System stream; a
     * missing key also keeps the System stream.
     */
    private static final String TRACE_DEST = "LOG_TRACE_DEST";
    
    private static final String DEBUG_DEST = "LOG_DEBUG_DEST";

    private static final String INFO_DEST = "LOG_INFO_DEST";

    private static final String WARN_DEST = "LOG_WARN_DEST";

    private static final String ERROR_DEST = "LOG_ERROR_DEST";

    private static final String FATAL_DEST = "LOG_FATAL_DEST";
    
    // 输出文件
    private static PrintStream traceDest = System.out;
    
    private static PrintStream debugDest = System.out;

    private static PrintStream infoDest = System.out;
    
    private static PrintStream warnDest = System.out;
    
    /**
     * ERROR and FATAL default to System.err, the four lower levels to System.out.
     */
    private static PrintStream errorDest = System.err;
    
    private static PrintStream fatalDest = System.err;
    
    // 标识输出文件是否需要被最后关闭
    private static boolean[] needsClose = {false, false, false, false, false, false};
    
    // 已输出文件列表顺序同上
    private static String[] logfiles = {"", "", "", "", "", ""};

    /**
     * Defaults to true; init replaces it only when LOG_SHOW_TIME is present, and any value other
     * than true (in any case) turns timestamps off.
     */
    private static boolean showDateTime = true;
    
    /**
     * The default OFF (7) disables every level, since the highest message level is FATAL (6); it
     * stays OFF when there is no bundle or no parsable LOG_LEVEL, unless setCurrentLogLevel
     * changes it.
     */
    private static int currentLogLevel = LOG_LEVEL_OFF;
    
    /**
     * Set at the end of init, or early when the configured level is OFF; once it is true, init
     * returns immediately.
     */
    private static boolean isInited = false;
    
    /**
     * 设置是否输出时间戳
     * @param showDateTime 是否输出时间戳
     */
    public static void setShowDateTime(boolean showDateTime) {
        // If called before the first logging call, init may later overwrite this with
        // LOG_SHOW_TIME from the bundle.
        DevLog.showDateTime = showDateTime;
    }
    
    /**
     * 输出debug级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void debug(Object message, Throwable t) {
        // init must run before the level check because init is what loads the threshold; checking
        // first would compare against the default OFF and drop the message.
        init();
        if (isLevelEnabled(LOG_LEVEL_DEBUG)) {
            log(LOG_LEVEL_DEBUG, message, t);
        }
    }
    
    /**
     * 输出trace级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void trace(Object message, Throwable t) {
        init();
        if (isLevelEnabled(LOG_LEVEL_TRACE)) {
            log(LOG_LEVEL_TRACE, message, t);
        }
    }
    
    /**
     * 输出info级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void info(Object message, Throwable t) {
        init();
        if (isLevelEnabled(LOG_LEVEL_INFO)) {
            log(LOG_LEVEL_INFO, message, t);
        }
    }

    /**
     * 输出warn级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void warn(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_WARN)) {
            log(LOG_LEVEL_WARN, message, null);
        }
    }
    
    /**
     * 输出error级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void error(Object message, Throwable t) {
        init();
        if (isLevelEnabled(LOG_LEVEL_ERROR)) {
            log(LOG_LEVEL_ERROR, message, t);
        }
    }

    /**
     * 输出fatal级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void fatal(Object message, Throwable t) {
        init();
        if (isLevelEnabled(LOG_LEVEL_FATAL)) {
            log(LOG_LEVEL_FATAL, message, t);
        }
    }
    
    /**
     * 判断当前debug级别log是否被启用
     *
     */
    public static boolean isDebugEnabled() {
        // Does not call init, so before any logging method has run this reflects the default or
        // explicitly set level, not the configured one.
        return isLevelEnabled(LOG_LEVEL_DEBUG);
    }
    
    /**
     * 返回当前log级别
     *
     */
    public static int getCurrentLogLevel() {
        return currentLogLevel;
    }
    
    /**
     * 重置当前log级别
     *  
     */
    public static void setCurrentLogLevel(int currentLogLevel) {
        // A value set before the first logging call is replaced by init when the bundle has a
        // parsable LOG_LEVEL; a value set after that stays.
        DevLog.currentLogLevel = currentLogLevel;
    }
    
    /**
     * private constructor
     */
    private DevLog() {
    }

    /**
     * Log 类关闭时负责将需要的流关闭
     * @see java.lang.Object#finalize()
     */
    public void finalize() {
        // Indexes 0 to 5 follow the needsClose order TRACE to FATAL; only streams opened by
        // getPrintStream are flagged, so System.out and System.err stay open.
        for (int i=0; i< 6; i++) {
            // Each close sits in its own try, so a failure on one stream does not stop the
            // remaining ones from closing.
            try {
                switch (i) {
                    case 0:
                        if (needsClose[0]) traceDest.close();
                        break;
                    case 1:
                        if (needsClose[1]) debugDest.close();
                        break;
                    case 2:
                        if (needsClose[2]) infoDest.close();
                        break;
                    case 3:
                        if (needsClose[3]) warnDest.close();
                        break;
                    case 4:
                        if (needsClose[4]) errorDest.close();
                        break;
                    case 5:
                        if (needsClose[5]) fatalDest.close();
                        break;
                }
            }
            catch (Exception e) {
            }
        }
    }

    public static void main(String[] args) {
        // Demonstration calls at each level; a line appears only for levels at or above the
        // configured LOG_LEVEL.
        trace("trace");
        debug("debug");
        error("error");
        info("info");
        fatal("fatal");
        warn("warn", new Exception("what?"));
    }

    /**
     * 输出trace级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void trace(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_TRACE)) {
            log(LOG_LEVEL_TRACE, message, null);
        }
    }
    
    /**
     * 输出debug级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void debug(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_DEBUG)) {
            log(LOG_LEVEL_DEBUG, message, null);
        }
    }
    
    /**
     * 初始化,需使用synchronized确保其线程安全
     */
    private synchronized static void init() {
        // Later calls return here, so configuration is read only once per class load.
        if (isInited) return;
        try {
            logConfig = ResourceBundle.getBundle(LOG_CONFIG_PROPERTIES);    
        }
        catch (Exception e) {
            // Retries with the capitalised base name; if both lookups fail, only the notice below
            // is printed and logConfig stays null.
            try {
                logConfig = ResourceBundle.getBundle("devLog");
            }
            catch (Exception e1) {
                System.err.println(LOG_CONFIG_PROPERTIES + ".properties or devLog.properties not found and no log will be printed.");
            }
        }
        
        try {
            // Overwrites any level set earlier; a missing key, a null logConfig or a non-numeric
            // value throws, is caught, and leaves the level unchanged.
            currentLogLevel = Integer.parseInt(logConfig.getString(LOG_LEVEL));
            // With level OFF the destination files are never opened, so a later setCurrentLogLevel
            // makes output go to the System streams.
            if (currentLogLevel == LOG_LEVEL_OFF) {
                isInited = true; //Skip unrelative configurationd.
                return;
            }
        }
        catch (Exception e) {}
        
        // new Boolean(String) is true only for true ignoring case; a missing key leaves the
        // default true.
        try { showDateTime = new Boolean(logConfig.getString(LOG_SHOW_TIME).toLowerCase()).booleanValue(); } catch (Exception e) {}
        
        String trace = null;
        String debug = null;
        String info = null;
        String warn = null;
        String error = null;
        String fatal = null;
        
        // Each key is read in its own try, so a missing key yields null for that level only.
        try {
            trace = logConfig.getString(TRACE_DEST);
        }
        catch (Exception e) {}
        try {
            debug = logConfig.getString(DEBUG_DEST);
        }
        catch (Exception e) {}
        try {
            info = logConfig.getString(INFO_DEST);
        }
        catch (Exception e) {}
        try {
            warn = logConfig.getString(WARN_DEST);
        }
        catch (Exception e) {}
        try {
            error = logConfig.getString(ERROR_DEST);
        }
        catch (Exception e) {}
        try {
            fatal = logConfig.getString(FATAL_DEST);
        }
        catch (Exception e) {}
  
        // Levels are handled in TRACE to FATAL order, so when two levels name the same file the
        // earlier level opens it and the later one reuses its stream.
        if (trace != null && !trace.toLowerCase().equals("default")) {
            traceDest = getPrintStream(0, trace);
        }
        if (debug != null && !debug.toLowerCase().equals("default")) {
            debugDest = getPrintStream(1, debug);
        }
        if (info != null && !info.toLowerCase().equals("default")) {
            infoDest = getPrintStream(2, info);
        }
        if (warn != null && !warn.toLowerCase().equals("default")) {
            warnDest = getPrintStream(3, warn);
        }
        if (error != null && !error.toLowerCase().equals("default")) {
            errorDest = getPrintStream(4, error);
        }
        if (fatal != null && !fatal.toLowerCase().equals("default")) {
            fatalDest = getPrintStream(5, fatal);
        }
        
        isInited = true;
    }
    
    /**
     * 获取一个输出流，如不能创建则返回系统输出流
     * @param index 输出流序号，0到5依次为TRACE,DEBUG,INFO,WARN,ERROR,FATAL
     * @param filename 文件名称
     */
    private static PrintStream getPrintStream(int index, String filename) {

        PrintStream ps = null;
        try {
            // Example: LOG_DEBUG_DEST=app.log and LOG_INFO_DEST=APP.LOG; index 1 opens app.log and
            // records it in logfiles, then index 2 matches it and gets debugDest back.
            String lower_case_filename = filename.toLowerCase();
            for (int i = 0; i < 6; i++) {
                // Compared case-insensitively against the files already opened for earlier
                // indexes.
                if (!lower_case_filename.equals(logfiles[i])) continue;
                else {
                    switch (i) {
                        case 0:
                            // A reused stream returns before needsClose[index] is set, so only the
                            // level that opened the stream closes it.
                            return traceDest;
                        case 1:
                            return debugDest;
                        case 2:
                            return infoDest;
                        case 3:
                            return warnDest;
                        case 4:
                            return errorDest;
                        case 5:
                            return fatalDest;
                    }
                }
            }
            
            // Opened in append mode, so existing log content is kept across runs.
            ps = new PrintStream(new FileOutputStream(filename, true));
            logfiles[index] = lower_case_filename;
        }
        catch (Exception e) {
            System.err.println("Cann't open log file " + filename);
            System.err.println("Using [System.out] as substitute.");
            // The fallback is System.out even for ERROR and FATAL, and needsClose stays false, so
            // this stream is never closed.
            return System.out;
        }
        needsClose[index] = true;
        return ps;
    }
    
    protected static boolean isLevelEnabled(int logLevel) {
        // Example: a threshold of INFO (3) enables WARN (4) and FATAL (6) but not DEBUG (2); ALL
        // (0) passes every level and OFF (7) passes none.
        return logLevel >= currentLogLevel;
    }
    
    protected static void log(int type, Object message, Throwable t) {
        // Line layout: an optional timestamp and space, the level tag, the message, then for a
        // throwable " <toString>" followed by its full stack trace.
        StringBuffer buf = new StringBuffer();
        if (showDateTime) {
            // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form.
            buf.append(new Timestamp(System.currentTimeMillis()));
            buf.append(" ");
        }

        // A type outside 1 to 6 gets no tag, and the second switch prints nothing for it.
        switch (type) {
            case LOG_LEVEL_INFO:
                buf.append("[INFO] ");
                break;
            case LOG_LEVEL_WARN:
                buf.append("[WARN] ");
                break;
            case LOG_LEVEL_TRACE:
                buf.append("[TRACE] ");
                break;
            case LOG_LEVEL_DEBUG:
                buf.append("[DEBUG] ");
                break;
            case LOG_LEVEL_ERROR:
                buf.append("[ERROR] ");
                break;
            case LOG_LEVEL_FATAL:
                buf.append("[FATAL] ");
                break;
        }

        // String.valueOf writes a null message as the text null instead of throwing.
        buf.append(String.valueOf(message));
        if (t != null) {
            buf.append(" <");
            buf.append(t.toString());
            buf.append(">");

            // printStackTrace starts with the throwable's toString, so that text appears twice:
            // once inside the angle brackets and once at the start of the trace.
            StringWriter sw = new StringWriter(1024);
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.close();

            buf.append(sw.toString());
        }

        // Levels that share a file write through the same PrintStream object.
        switch (type) {
            case LOG_LEVEL_TRACE:
                traceDest.println(buf.toString());
                break;
            case LOG_LEVEL_DEBUG:
                debugDest.println(buf.toString());
                break;
            case LOG_LEVEL_INFO:
                infoDest.println(buf.toString());
                break;
            case LOG_LEVEL_WARN:
                warnDest.println(buf.toString());
                break;
            case LOG_LEVEL_ERROR:
                errorDest.println(buf.toString());
                break;
            case LOG_LEVEL_FATAL:
                fatalDest.println(buf.toString());
                break;
        }
    }
    
    /**
     * 输出error级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void error(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_ERROR)) {
            log(LOG_LEVEL_ERROR, message, null);
        }
    }

    /**
     * 输出info级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void info(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_INFO)) {
            log(LOG_LEVEL_INFO, message, null);
        }
    }

    /**
     * 输出fatal级别的log,不包括栈跟踪。
     * @param message log的內容
     */
    public final static void fatal(Object message) {
        init();
        if (isLevelEnabled(LOG_LEVEL_FATAL)) {
            log(LOG_LEVEL_FATAL, message, null);
        }
    }
    
    /**
     * 输出warn级别的log,包括栈跟踪。
     * @param message log的內容
     * @param t the throwable 处理后的栈跟踪
     */
    public final static void warn(Object message, Throwable t) {
        // The one-argument warn passes null instead, so only this variant appends a stack trace at
        // WARN level.
        init();
        if (isLevelEnabled(LOG_LEVEL_WARN)) {
            log(LOG_LEVEL_WARN, message, t);
        }
    }
}
