/*
 * Base for the platform's formatters. Subclasses implement format for the platform LogRecord, and
 * the java.util.logging entry point forwards to that overload, first converting a plain record.
 * The class also gives subclasses a date helper, XML escaping, and default texts for absent
 * fields.
 */
package com.garnonia.pafa.logging2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志格式化的基类.<br>
 * Formats the platform's LogRecord; a plain java.util.logging record is copied into one first.
 */
public abstract class PafaFormatter extends java.util.logging.Formatter
{
    protected static final String DEFAULT_USERID = "anonymous";

    protected static final String DEFAULT_OWNER = "unknown";

    protected static final String DEFAULT_METHOD = "unknown";

    protected static final String DEFAULT_MESSAGE = "";

    protected static final String DEFAULT_CUSTOM = "";

    public abstract String format(LogRecord logrecord);

    public String format(java.util.logging.LogRecord record)
    {
        if (record instanceof LogRecord)
        {
            return format((LogRecord) record);
        }
        // The copy carries only level, message, time, logger name, source class and method, and
        // the throwable. Parameters, sequence number, thread id and the platform-only fields are
        // not copied.
        LogRecord lr = new LogRecord(record.getLevel(), record.getMessage());
        lr.setMillis(record.getMillis());
        lr.setLoggerName(record.getLoggerName());
        lr.setSourceClassName(record.getSourceClassName());
        lr.setSourceMethodName(record.getSourceMethodName());
        lr.setThrown(record.getThrown());
        return format(lr);
    }

    protected void appendISO8601(StringBuffer sbuf, long millis)
    {
        // Writes second precision in the default time zone, with a space between the date and the
        // time.
        sbuf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)));
    }

    protected void escape(StringBuffer base, String s)
    {
        if (s == null)
        {
            // This placeholder is itself escaped by the loop below, so a null is written as
            // "&lt;null&gt;".
            s = "<null>";
        }
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Only <, > and & are escaped; quotes pass through unchanged. For example, "a<b&c"
            // becomes "a&lt;b&amp;c".
            if (c == '<')
            {
                base.append("&lt;");
            }
            else if (c == '>')
            {
                base.append("&gt;");
            }
            else if (c == '&')
            {
                base.append("&amp;");
            }
            else
            {
                base.append(c);
            }
        }
    }
}
