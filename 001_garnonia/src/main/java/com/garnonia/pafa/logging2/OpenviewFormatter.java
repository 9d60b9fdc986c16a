/*
 * Renders each platform record as one pipe-separated line for the Openview handler, using the base
 * class defaults when the class, method, user or message is missing.
 */
package com.garnonia.pafa.logging2;

/**
 * Openview格式.<br>
 * One line a record: date|level|server|logger|class|method|user|message.
 */
public class OpenviewFormatter extends PafaFormatter
{
    public String format(LogRecord logrecord)
    {
        StringBuffer sb = new StringBuffer(200);
        appendISO8601(sb, logrecord.getMillis());
        // Level and server address are appended as they are, so a null value prints as "null".
        sb.append('|').append(logrecord.getLevel());
        sb.append('|').append(logrecord.getServerAddress());
        sb.append('|').append(logrecord.getLoggerName());
        sb.append('|').append(logrecord.getSourceClassName() == null ? DEFAULT_OWNER : logrecord.getSourceClassName());
        sb.append('|').append(logrecord.getSourceMethodName() == null ? DEFAULT_METHOD : logrecord.getSourceMethodName());
        sb.append('|').append(logrecord.getUserId() == null ? DEFAULT_USERID : logrecord.getUserId());
        // Newlines become spaces, so a multi-line message still produces exactly one line per
        // record.
        sb.append('|').append(logrecord.getMessage() == null ? DEFAULT_MESSAGE : logrecord.getMessage().replace('\n', ' '));
        sb.append('\n');
        return sb.toString();
    }
}
