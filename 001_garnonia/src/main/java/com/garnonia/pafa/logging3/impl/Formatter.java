/*
 * Base for log formatters. A constructor splits a %-tag pattern into a LoggerPattern of show
 * flags, and subclasses implement format to build the text, with helpers here for dates, escaping,
 * a sequence number and per-thread ids. The sequence and thread-id counters are static and guarded
 * by the Formatter class lock, so every formatter in the JVM draws from the same counters. The
 * host address is looked up once when the class loads and is shared by all instances.
 */
package com.garnonia.pafa.logging3.impl;

import com.garnonia.pafa.util.Dumpable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;

/**
 * 格式化器
 */
public abstract class Formatter {

    /**
     * Shared by all instances; getSequenceNumber returns the current value and then increments it,
     * so the first call returns 0.
     */
    private static long globalSequenceNumber = 0;

    /**
     * Next id to hand out; the first thread to call getThreadID gets 10, the next distinct thread
     * 11, and so on.
     */
    private static int nextThreadId = 10;

    /**
     * Holds the Integer id given to each thread, so repeat calls from the same thread return the
     * same id.
     */
    private static ThreadLocal threadIds = new ThreadLocal();

    /**
     * Holds 15 tags; dmp and ex are not in it, so the default constructor never turns on showDump
     * or showExCode.
     */
    private static final String DEFAULT_PATTERN = "%impt %uid %ip %date %ms %seq %log %lv %cls %mtd %tid %err %msg %th %cust";

    /**
     * Each constructor creates a fresh one before parsing, because parsePattern writes its flags
     * straight into this object.
     */
    protected LoggerPattern loggerPattern = null;

    protected static final String CUSTOM = "cust";

    protected static final String DATE = "date";

    protected static final String DUMPER = "dmp";

    protected static final String ERROR_CODE = "err";

    protected static final String EXCODE = "ex";

    protected static final String IMPORTANT = "impt";

    protected static final String LEVEL = "lv";

    protected static final String LOGGER_NAME = "log";

    protected static final String MESSAGE = "msg";

    protected static final String MILLIS = "ms";

    protected static final String SEQUENCE_NUMBER = "seq";

    protected static final String SERVER_ADDRESS = "ip";

    protected static final String SOURCE_CLASS_NAME = "cls";

    protected static final String SOURCE_METHOD_NAME = "mtd";

    protected static final String THREAD_ID = "tid";

    protected static final String THROWN = "th";

    protected static final String USER_ID = "uid";

    /**
     * Stays null if the local host lookup fails; the exception is only printed and the class still
     * loads.
     */
    protected static String address = null;

    static {
        try {
            address = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
        }
    }

    /**
     * parsePattern uses only the length of this array, as the bound of its inner loop; the
     * matching itself is done by the if-chain on the tag constants.
     */
    private final static String TAGS[] = new String[] {CUSTOM, DATE, DUMPER,
            ERROR_CODE, EXCODE, IMPORTANT, LEVEL, LOGGER_NAME, MESSAGE,
            MILLIS, SEQUENCE_NUMBER, SERVER_ADDRESS, SOURCE_CLASS_NAME,
            SOURCE_METHOD_NAME, THREAD_ID, THROWN, USER_ID};

    /**
     * These placeholder texts are static and not final, so reassigning one changes it for every
     * formatter.
     */
    protected static String DEFAULT_USERID = "Undefined UserId";

    protected static String DEFAULT_OWNER = "Undefined sourceClass";

    protected static String DEFAULT_METHOD = "Undefined sourceMethod";

    protected static String DEFAULT_MESSAGE = "Undefined Message";

    protected static String DEFAULT_EVENT = "Undefined Event";

    protected static String DEFAULT_IMPORTANT = "Undefined Important";

    protected static String DEFAULT_CUSTOM = "Undefined Custom";

    /**
     * 创建一个格式化器的实例.<br>
     * 以定制模板为由。
     * 
     * @param pattern 定制模板
     */
    public Formatter(String pattern) {
        this.loggerPattern = new LoggerPattern();
        // A null pattern fails here with a NullPointerException when split is called.
        parsePattern(pattern);
    }

    /**
     * 默认构造函数。
     */
    public Formatter() {
        this.loggerPattern = new LoggerPattern();
        parsePattern(DEFAULT_PATTERN);
    }

    /**
     * 解析模板，提取定制的变量。
     * @param pattern          定制模板
     */
    private void parsePattern(String pattern) {
        // Splitting on "%" leaves the text before the first tag in ms[0], which both loops skip.
        // Example: "x %date %msg" gives ["x ", "date ", "msg"], trimmed to "date" and "msg", which
        // turns on showDate and showMessage.
        String ms[] = pattern.split("%", 0);
        for (int i = 1; i < ms.length; i++) {
            ms[i] = ms[i].trim();
        }
        for (int i = 1; i < ms.length; i++) {
            // Each token either matches one tag, sets its flag and breaks, or matches nothing and
            // falls to continue. An unknown token such as "foo", or one with text glued on such as
            // "date:", sets no flag, and any literal text between tags is dropped.
            for (int j = 0; j < TAGS.length; j++) {
                if (ms[i].equals(CUSTOM)) {
                    loggerPattern.setShowCustomer(true);
                    break;
                } else if (ms[i].equals(DATE)) {
                    loggerPattern.setShowDate(true);
                    break;
                } else if (ms[i].equals(DUMPER)) {
                    loggerPattern.setShowDump(true);
                    break;
                } else if (ms[i].equals(ERROR_CODE)) {
                    loggerPattern.setShowErrorCode(true);
                    break;
                } else if (ms[i].equals(EXCODE)) {
                    loggerPattern.setShowExCode(true);
                    break;
                } else if (ms[i].equals(IMPORTANT)) {
                    loggerPattern.setShowImportant(true);
                    break;
                } else if (ms[i].equals(LEVEL)) {
                    loggerPattern.setShowLevel(true);
                } else if (ms[i].equals(LOGGER_NAME)) {
                    loggerPattern.setShowLoggerName(true);
                } else if (ms[i].equals(MESSAGE)) {
                    loggerPattern.setShowMessage(true);
                } else if (ms[i].equals(MILLIS)) {
                    loggerPattern.setShowMillis(true);
                } else if (ms[i].equals(SEQUENCE_NUMBER)) {
                    loggerPattern.setShowSequence(true);
                } else if (ms[i].equals(SERVER_ADDRESS)) {
                    loggerPattern.setShowServer(true);
                } else if (ms[i].equals(SOURCE_CLASS_NAME)) {
                    loggerPattern.setShowClass(true);
                } else if (ms[i].equals(SOURCE_METHOD_NAME)) {
                    loggerPattern.setShowMethod(true);
                } else if (ms[i].equals(THREAD_ID)) {
                    loggerPattern.setShowThread(true);
                } else if (ms[i].equals(THROWN)) {
                    loggerPattern.setShowException(true);
                } else if (ms[i].equals(USER_ID)) {
                    loggerPattern.setShowUserID(true);
                } else {
                    continue;
                }
                break;
            }
        }
    }

    protected void appendISO8601(StringBuffer sbuf, long millis) {
        // A new SimpleDateFormat is built on every call, so threads never share one formatter
        // instance. The output uses the JVM's default time zone, with seconds precision and no
        // milliseconds.
        final SimpleDateFormat ISO8601_sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        sbuf.append(ISO8601_sdf.format(date));
    }

    public long getSequenceNumber() {
        // The class lock, not the instance, guards the counter because the counter is static and
        // shared across all formatters.
        synchronized (Formatter.class) {
            return globalSequenceNumber++;
        }
    }

    public int getThreadID() {
        // The lock makes the read and increment of nextThreadId atomic when two new threads ask
        // for an id at the same time.
        synchronized (Formatter.class) {
            Integer tid = (Integer) threadIds.get();
            if (tid == null) {
                tid = new Integer(nextThreadId++);
                threadIds.set(tid);
            }
            return tid.intValue();
        }
    }

    /**
     * 格式化日志记录.
     * 
     * @param title 日志名称
     * @param userid 用户标示
     * @param level 日志级别
     * @param method 来源类
     * @param customer 来源方法
     * @param message 信息
     * @param t 异常追踪信息
     * @param dump 指定无参数方法的输出
     * @param customDump 客户信息
     */
    public abstract String format(String title, String userid, Level level,
            String method, String customer, String message, Throwable t,
            Dumpable dump, String customDump);
    
    protected void escape(StringBuffer base, String s) {
        if (s == null) {
            // A null value is written as "<null>", which the loop below turns into "&lt;null&gt;".
            // Only <, > and & are escaped; quotes pass through unchanged.
            s = "<null>";
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                base.append("&lt;");
            } else if (c == '>') {
                base.append("&gt;");
            } else if (c == '&') {
                base.append("&amp;");
            } else {
                base.append(c);
            }
        }
    }
}
