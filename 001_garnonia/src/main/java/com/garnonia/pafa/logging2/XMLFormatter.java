/*
 * Renders one package LogRecord as an XML record element with one child element per field, in a
 * fixed order and one line each. Text that can hold arbitrary characters goes through escape,
 * while numbers and the important value are appended as they are. A missing user id, class, method
 * or message falls back to a DEFAULT_ constant. The logger, dumper, exception and custom elements
 * are left out entirely when their value is null.
 */
package com.garnonia.pafa.logging2;

import java.io.PrintWriter;
import java.io.StringWriter;

public class XMLFormatter extends PafaFormatter
{
    public XMLFormatter()
    {
    }

    public String format(LogRecord logrecord)
    {
        // 500 is only the starting capacity; the buffer grows as needed.
        StringBuffer stringbuffer = new StringBuffer(500);
        stringbuffer.append("<record>\n");
        stringbuffer.append("  <important>");
        stringbuffer.append(logrecord.getImportant());
        stringbuffer.append("</important>\n");
        stringbuffer.append("  <userid>");
        if(logrecord.getUserId()==null){
            stringbuffer.append(DEFAULT_USERID);
        }else{
            stringbuffer.append(logrecord.getUserId());
        }
            stringbuffer.append("</userid>\n");

        stringbuffer.append("  <server>");
        // Appended as it is; a record never stamped by PafaLogger shows the text "null" here.
        stringbuffer.append(logrecord.getServerAddress());
        stringbuffer.append("</server>\n");

        stringbuffer.append("  <date>");
        // The same timestamp appears twice: as ISO 8601 text here and as raw milliseconds in the
        // next element.
        appendISO8601(stringbuffer, logrecord.getMillis());
        stringbuffer.append("</date>\n");

        stringbuffer.append("  <millis>");
        stringbuffer.append(logrecord.getMillis());
        stringbuffer.append("</millis>\n");

        stringbuffer.append("  <sequence>");
        stringbuffer.append(logrecord.getSequenceNumber());
        stringbuffer.append("</sequence>\n");
        String s = logrecord.getLoggerName();
        if(s != null)
        {
            stringbuffer.append("  <logger>");
            escape(stringbuffer, s);
            stringbuffer.append("</logger>\n");
        }
        stringbuffer.append("  <level>");
        // Concatenating with an empty string turns the level into its string form, and a null
        // level into "null", before escaping.
        escape(stringbuffer, "" + logrecord.getLevel());
        stringbuffer.append("</level>\n");

        stringbuffer.append("  <class>");
        if (logrecord.getSourceClassName() != null) {
            escape(stringbuffer, logrecord.getSourceClassName());
        } else {
            stringbuffer.append(DEFAULT_OWNER);
        }
        stringbuffer.append("</class>\n");

        stringbuffer.append("  <method>");
        if(logrecord.getSourceMethodName() != null){
            escape(stringbuffer, logrecord.getSourceMethodName());
        }else{
            stringbuffer.append(DEFAULT_METHOD);
        }
        stringbuffer.append("</method>\n");

        stringbuffer.append("  <thread>");
        stringbuffer.append(logrecord.getThreadID());
        stringbuffer.append("</thread>\n");

        stringbuffer.append("  <errorcode>");
        stringbuffer.append(logrecord.getExCode());
        stringbuffer.append("</errorcode>\n");

        stringbuffer.append("  <message>");
        if(logrecord.getMessage() != null){
            escape(stringbuffer, logrecord.getMessage());
        }else{
            stringbuffer.append(DEFAULT_MESSAGE);
        }

        stringbuffer.append("</message>");
        stringbuffer.append("\n");

        if(logrecord.getDumper() != null){
            stringbuffer.append("  <dumper>");
            escape(stringbuffer, logrecord.getDumper());
            stringbuffer.append("  </dumper>");
            stringbuffer.append("\n");
        }

        if(logrecord.getThrown() != null)
        {
            Throwable throwable = logrecord.getThrown();
            stringbuffer.append("  <exception>\n");

            stringbuffer.append("    <message>");
            StringWriter writer = new StringWriter();
            // The whole stack trace, including the exception's message and any causes, is captured
            // as text and escaped as the content of the nested message element.
            throwable.printStackTrace(new PrintWriter(writer));
            escape(stringbuffer, writer.toString());
            stringbuffer.append("    </message>\n");

            stringbuffer.append("  </exception>\n");
        }

        if(logrecord.getCustom() != null){
            stringbuffer.append("  <custom>");
            if(logrecord.getCustom() != null){
                stringbuffer.append(logrecord.getCustom());
            }else{
                stringbuffer.append(DEFAULT_CUSTOM);
            }
            stringbuffer.append("</custom>\n");
        }

        stringbuffer.append("</record>\n");

        return stringbuffer.toString();
    }
}
