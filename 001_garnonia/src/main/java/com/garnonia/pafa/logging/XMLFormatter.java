package com.garnonia.pafa.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one record as a &lt;record&gt; element. A log file is the head, its records, then the
 * tail, so a closed file is one &lt;log&gt; document.
 */
public class XMLFormatter {

    public static String getHead() {
        // The head and the tail are written once per file, not per record.
        return "<?xml version=\"1.0\" standalone=\"no\"?>\n<log>";
    }

    public static String getTail() {
        return "</log>";
    }

    public String format(LogRecord record) {
        StringBuffer sb = new StringBuffer(500);
        sb.append("<record>\n");
        append(sb, "important", String.valueOf(record.getImportant()));
        append(sb, "userid", record.getUserId());
        append(sb, "server", record.getServerAddress());
        // A new SimpleDateFormat per record, since instances are not thread-safe; the date is in
        // the local time zone.
        append(sb, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getMillis())));
        append(sb, "millis", String.valueOf(record.getMillis()));
        append(sb, "sequence", String.valueOf(record.getSequenceNumber()));
        append(sb, "logger", record.getLoggerName());
        append(sb, "level", String.valueOf(record.getLevel()));
        append(sb, "class", record.getSourceClassName());
        append(sb, "method", record.getSourceMethodName());
        append(sb, "thread", String.valueOf(record.getThreadID()));
        append(sb, "message", record.getMessage());
        if (record.getThrown() != null) {
            StringWriter writer = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(writer));
            append(sb, "exception", writer.toString());
        }
        // The custom text is an XML node of the caller's, so it is written as given.
        if (record.getCustom() != null) {
            sb.append("  <custom>").append(record.getCustom()).append("</custom>\n");
        }
        sb.append("</record>");
        return sb.toString();
    }

    /**
     * A null value leaves its element out.
     */
    private void append(StringBuffer sb, String tag, String value) {
        // Values go into element text, so only <, > and & are escaped: "a<b & c" becomes "a&lt;b
        // &amp; c".
        if (value == null) {
            return;
        }
        sb.append("  <").append(tag).append('>');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '&') {
                sb.append("&amp;");
            } else {
                sb.append(c);
            }
        }
        sb.append("</").append(tag).append(">\n");
    }
}
