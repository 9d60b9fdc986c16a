/*
 * Holds one log event. The constructor stamps the level, message, type, creation time, a
 * process-wide sequence number and a small per-thread id, and Logger fills in the remaining fields
 * through setters before passing the record to a handler.
 */
package com.garnonia.pafa.logging;

public class LogRecord {

    private long millis;
    private Throwable throwable;
    private String message;
    private String source_class_name;
    private String source_method_name;
    private Level level;
    private long sequenceNumber;
    private String loggerName;
    private int threadID;

    private String userId;
    private String serverAddress;
    private boolean important;    
    private int errorCode;

    private String custom;

    // 日志类型包括：审计日志，错误日志
    private int logType;
    public static final int AUDIT_LOG = 100;
    public static final int ERROR_LOG = 200;

    /**
     * Shared by all records: the first record gets 0 and each later one the next value.
     */
    private static long globalSequenceNumber;
    /**
     * Thread ids are counted here from 10 upward, one for each thread when it builds its first
     * record; they are not read from the Thread object.
     */
    private static int nextThreadId = 10;
    /**
     * Remembers each thread's id as an Integer, so later records from the same thread reuse it.
     */
    private static ThreadLocal threadIds = new ThreadLocal();

    public LogRecord(Level l, String msg, int type) {
        level = l;
        message = msg;
        logType = type;
        millis = System.currentTimeMillis();
        // Both counters advance under the class lock, so no two records share a sequence number
        // and no two threads get the same id. Example: thread A builds records 0 and 1 and gets id
        // 10 both times, and thread B then builds record 2 and gets 11.
        synchronized (LogRecord.class) {
            sequenceNumber = globalSequenceNumber++;
            Integer integer = (Integer) threadIds.get();
            if (integer == null) {
                integer = new Integer(nextThreadId++);
                threadIds.set(integer);
            }
            threadID = integer.intValue();
        }
    }

    /**
     * Only an exact match with AUDIT_LOG counts; a type set to any other value makes both
     * isAuditLog and isErrorLog false.
     */
    public boolean isAuditLog() {
        if (logType == AUDIT_LOG)
            return true;
        else
            return false;
    }

    public boolean isErrorLog() {
        if (logType == ERROR_LOG)
            return true;
        else
            return false;
    }

    public void setLogType(int type) {
        logType = type;
    }

    public int getLogType() {
        return logType;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * This setter and setThreadID overwrite the values stamped by the constructor.
     */
    public void setMillis(long m) {
        millis = m;
    }

    public void setThrown(Throwable t) {
        throwable = t;
    }

    public Throwable getThrown() {
        return throwable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String m) {
        message = m;
    }

    public String getSourceClassName() {
        return source_class_name;
    }

    public void setSourceClassName(String s) {
        source_class_name = s;
    }

    public String getSourceMethodName() {
        return source_method_name;
    }

    public void setSourceMethodName(String s) {
        source_method_name = s;
    }

    public void setLevel(Level l) {
        level = l;
    }

    public Level getLevel() {
        return level;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public void setLoggerName(String s) {
        loggerName = s;
    }

    public int getThreadID() {
        return threadID;
    }

    public void setThreadID(int i) {
        threadID = i;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setServerAddress(String addr) {
        serverAddress = addr;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean getImportant() {
        return important;
    }

    public void setErrorCode(int ec) {
        errorCode = ec;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCustom(String xmlNode) {
        custom = xmlNode;
    }

    public String getCustom() {
        return custom;
    }
}
