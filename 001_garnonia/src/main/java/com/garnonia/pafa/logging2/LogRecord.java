/*
 * A log record with extra fields on top of java.util.logging.LogRecord: user id, server address,
 * importance flag, error and exception codes, custom text and dumper text. It keeps its own copies
 * of level, message, time, thrown, source names, logger name, sequence number and thread id. The
 * overridden accessors read and write only these copies, not the superclass state. Each record
 * gets a timestamp, a sequence number from a class-wide counter and a thread id that stays fixed
 * per thread.
 */
package com.garnonia.pafa.logging2;

public class LogRecord extends java.util.logging.LogRecord
{
    /**
     * Shared counter for sequence numbers, read and advanced only under the class lock.
     */
    static private long globalSequenceNumber = 0;

    /**
     * Next id to give a thread seen for the first time; ids start at 10.
     */
    private static int nextThreadId = 10;

    /**
     * Caches each thread's assigned id so that later records from the same thread reuse it.
     */
    static private ThreadLocal threadIds = new ThreadLocal();

    private java.util.logging.Level level;

    private long sequenceNumber;

    private String source_class_name;

    private String source_method_name;

    private String message;

    private int threadID;

    private long millis;

    private Throwable throwable;

    private String loggerName;

    private String userId;

    private String serverAddress;

    private boolean important;

    private int iErrorCode;

    private String custom;

    private String dumper;

    /**
     * The exception code reads "N/A" until it is set.
     */
    private String _sExCode = "N/A";

    LogRecord(Level l, String msg)
    {
        super( l, msg );
        level = l;
        message = msg;

        // Assign sequence number and thread ID
        millis = System.currentTimeMillis();

        // One lock on the class guards both counters. Example: the first record on thread A gets
        // sequence 0 and id 10, the next on thread B gets 1 and 11, and a third on A gets 2 and id
        // 10 again.
        synchronized (LogRecord.class)
        {
            this.sequenceNumber = globalSequenceNumber++;
            Integer integer = (Integer) threadIds.get();
            if (integer == null)
            {
                integer = new Integer(nextThreadId++);
                threadIds.set(integer);
            }
            this.threadID = integer.intValue();
        }
    }
    
    /**
     * Same as the constructor above, but for a standard java.util.logging.Level.
     */
    LogRecord(java.util.logging.Level l, String msg)
    {
        super( l, msg );
        level = l;
        message = msg;

        // Assign sequence number and thread ID
        millis = System.currentTimeMillis();

        synchronized (LogRecord.class)
        {
            this.sequenceNumber = globalSequenceNumber++;
            Integer integer = (Integer) threadIds.get();
            if (integer == null)
            {
                integer = new Integer(nextThreadId++);
                threadIds.set(integer);
            }
            this.threadID = integer.intValue();
        }
    }

    @Override
    public long getMillis()
    {
        return millis;
    }

    @Override
    public void setMillis(long m)
    {
        millis = m;
    }

    @Override
    public void setThrown(Throwable t)
    {
        throwable = t;
    }

    @Override
    public Throwable getThrown()
    {
        return throwable;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void setMessage(String m)
    {
        this.message = m;
    }

    @Override
    public String getSourceClassName()
    {
        return source_class_name;
    }

    @Override
    public void setSourceClassName(String s)
    {
        source_class_name = s;
    }

    @Override
    public String getSourceMethodName()
    {
        return source_method_name;
    }

    @Override
    public void setSourceMethodName(String s)
    {
        source_method_name = s;
    }

    /**
     * Overload that takes this package's Level; a call with a plain java.util.logging.Level
     * resolves to the inherited setter, which leaves the level field that getLevel reads
     * unchanged.
     */
    public void setLevel(Level l)
    {
        level = l;
    }

    @Override
    public java.util.logging.Level getLevel()
    {
        return level;
    }

    @Override
    public long getSequenceNumber()
    {
        return sequenceNumber;
    }

    @Override
    public String getLoggerName()
    {
        return loggerName;
    }

    @Override
    public void setLoggerName(String s)
    {
        loggerName = s;
    }

    @Override
    public int getThreadID()
    {
        return threadID;
    }

    @Override
    public void setThreadID(int i)
    {
        threadID = i;
    }

    public void setUserId(String id)
    {
        userId = id;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setServerAddress(String addr)
    {
        serverAddress = addr;
    }

    public String getServerAddress()
    {
        return serverAddress;
    }

    public void setImportant(boolean important)
    {
        this.important = important;
    }

    public boolean getImportant()
    {
        return important;
    }

    public void setExCode(String sCode)
    {
        _sExCode = sCode;
    }

    public String getExCode()
    {
        return _sExCode;
    }

    public void setErrorCode(int ec)
    {
        this.iErrorCode = ec;
    }

    public int getErrorCode()
    {
        return iErrorCode;
    }

    public void setCustom(String xmlNode)
    {
        this.custom = xmlNode;
    }

    public String getCustom()
    {
        return custom;
    }

    public void setDumper(String dump)
    {
        this.dumper = dump;
    }

    public String getDumper()
    {
        return dumper;
    }

}
