/*
 * Supplies the string value of each pattern token from a java.util.logging record, with one static
 * method per token. Fields that only the platform's LogRecord subclass carries (important flag,
 * user, server address, error code, custom text) are read through pafa, which narrows the record
 * or yields null. For a plain record those methods return null, except getImportant, which returns
 * "false". Fields of the base record are read directly for either kind.
 */
package com.garnonia.pafa.logging2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The value of each pattern token, read from a record; the formatters compiled from a pattern
 * call these.
 */
public class LogRecordUtil
{
    private static LogRecord pafa(java.util.logging.LogRecord inLR)
    {
        // A null record also yields null, so the subclass-only getters return their fallback,
        // whereas the base-field getters would throw NullPointerException.
        return inLR instanceof LogRecord ? (LogRecord) inLR : null;
    }

    public static String getImportant(java.util.logging.LogRecord inLR)
    {
        return pafa(inLR) == null ? "false" : String.valueOf(pafa(inLR).getImportant());
    }

    public static String getUserId(java.util.logging.LogRecord inLR)
    {
        return pafa(inLR) == null ? null : pafa(inLR).getUserId();
    }

    public static String getServerAddress(java.util.logging.LogRecord inLR)
    {
        return pafa(inLR) == null ? null : pafa(inLR).getServerAddress();
    }

    public static String getDate(java.util.logging.LogRecord inLR)
    {
        // A new SimpleDateFormat is built on every call because that class is not thread-safe. The
        // result has second precision in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(inLR.getMillis()));
    }

    public static String getMillis(java.util.logging.LogRecord inLR)
    {
        return String.valueOf(inLR.getMillis());
    }

    public static String getSequenceNumber(java.util.logging.LogRecord inLR)
    {
        return String.valueOf(inLR.getSequenceNumber());
    }

    public static String getLoggerName(java.util.logging.LogRecord inLR)
    {
        return inLR.getLoggerName();
    }

    public static String getLevel(java.util.logging.LogRecord inLR)
    {
        // Gives the level's name, such as "INFO"; a record without a level gives "null".
        return String.valueOf(inLR.getLevel());
    }

    public static String getSourceClassName(java.util.logging.LogRecord inLR)
    {
        return inLR.getSourceClassName();
    }

    public static String getSourceMethodName(java.util.logging.LogRecord inLR)
    {
        return inLR.getSourceMethodName();
    }

    public static String getThreadID(java.util.logging.LogRecord inLR)
    {
        // Reads the thread id through the platform record when there is one, and from the base
        // record otherwise.
        return String.valueOf(pafa(inLR) == null ? inLR.getThreadID() : pafa(inLR).getThreadID());
    }

    public static String getExCode(java.util.logging.LogRecord inLR)
    {
        return pafa(inLR) == null ? null : pafa(inLR).getExCode();
    }

    public static String getMessage(java.util.logging.LogRecord inLR)
    {
        // Returns the raw message, with no parameter substitution or localization applied.
        return inLR.getMessage();
    }

    public static String getThrown(java.util.logging.LogRecord inLR)
    {
        // Returns an empty string rather than null, so a pattern's exception token adds nothing
        // when no throwable is present.
        if (inLR.getThrown() == null)
            return "";
        StringWriter writer = new StringWriter();
        // printStackTrace writes the full trace, including any cause chain, with line separators.
        inLR.getThrown().printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getCustom(java.util.logging.LogRecord inLR)
    {
        return pafa(inLR) == null ? null : pafa(inLR).getCustom();
    }
}
