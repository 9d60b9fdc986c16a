package com.garnonia.pafa.logging3.impl;

import com.garnonia.pafa.exceptions.ExDetailMan;
import com.garnonia.pafa.util.Dumpable;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;

public class XMLFormatter extends Formatter {

    /**
     * Static, so the header goes out once per loaded class, not once per formatter instance or
     * output destination.
     */
    private static boolean doHead=false;


    public XMLFormatter(String pattern) {
        super(pattern);
    }
    public XMLFormatter() {
    }

    /**
     * Builds the fixed prologue. The encoding is only declared here; the actual bytes depend on
     * whatever writer receives the text.
     */
    public static String getHead() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\"");
        String encoding="GB2312";

        buf.append(" encoding=\"");
        buf.append(encoding);
        buf.append("\"");

        buf.append(" standalone=\"no\"?>\n");
        buf.append("<log>\n");
        return buf.toString();
    }



    public String format(String loggerName,String user , Level level,
                                 String sourceClass,
                                 String sourceMethod,
                                 String msg,
                                 Throwable throwable,
                                 Dumpable dump,
                                 String cutomer
                                ) {


        StringBuffer buf = new StringBuffer(500);

        // Only the first record formatted gets the header; later records start directly with the
        // record element.
        if(!doHead)
        {
            buf.append(getHead());
            synchronized(XMLFormatter.class)
            {
                doHead=true;
            }
        }

        buf.append("<record>\n");

        // Written for every record whatever the pattern says, so a record with showImportant on
        // contains two important elements.
        buf.append("  <important>");
        buf.append("</important>\n");


        if(loggerPattern.getShowUserID()) {
            buf.append("  <userid>");
            if(user == null) {
                buf.append(DEFAULT_USERID);
            }else {
                buf.append(user);
            }
            buf.append("</userid>\n");
        }

        if(loggerPattern.getShowImportant()) {
            buf.append("  <important>");
            buf.append(DEFAULT_IMPORTANT);
            buf.append("</important>\n");
        }


        if(loggerPattern.getShowServer()) {
            buf.append("  <server>");
            buf.append(address);
            buf.append("</server>\n");
        }


        // Taken after the header and first elements are built, and shared by date and millis so
        // both report the same instant.
        long millis = System.currentTimeMillis();
        if(loggerPattern.getShowDate()) {
            buf.append("  <date>");

            appendISO8601(buf, millis);

            buf.append("</date>\n");
        }
        if(loggerPattern.getShowMillis()){
            buf.append("  <millis>");
            buf.append(millis);
            buf.append("</millis>\n");
        }
        if(loggerPattern.getShowSequence())
        {
            buf.append("  <sequence>");
            buf.append(getSequenceNumber());
            buf.append("</sequence>\n");
        }

        String _loggerName  = loggerName;


        // A null logger name leaves out the whole logger element.
        if(loggerPattern.getShowLoggerName() && _loggerName != null) {
            buf.append("  <logger>");
            escape(buf, _loggerName);


            buf.append("</logger>\n");
        }

        if(loggerPattern.getShowLevel()) {
            buf.append("  <level>");
            // A null level is written as the text null.
            escape(buf, "" + level);
            buf.append("</level>\n");
        }

        if(loggerPattern.getShowClass()) {
            buf.append("  <class>");
            if(sourceClass != null) {
                escape(buf, sourceClass);
            } else {
                buf.append(DEFAULT_OWNER);
            }
            buf.append("</class>\n");
        }
        if(loggerPattern.getShowMethod()) {
            buf.append("  <method>");
            if(sourceMethod != null) {
                escape(buf, sourceMethod);
            }else {
                buf.append(DEFAULT_METHOD);
            }
            buf.append("</method>\n");
        }

        if(loggerPattern.getShowThread()) {
            buf.append("  <thread>");
            buf.append(getThreadID());
            buf.append("</thread>\n");
        }

        if(loggerPattern.getShowErrorCode()) {
            buf.append("  <errorcode>");
            buf.append(ExDetailMan.instance().getCode(throwable));
            buf.append("</errorcode>\n");
        }

        if(loggerPattern.getShowMessage()) {
            buf.append("  <message>");
            if(msg != null) {
                escape(buf, msg);
            }else {
                buf.append(DEFAULT_MESSAGE);
            }
            buf.append("</message>");
            buf.append("\n");

        }
        if(loggerPattern.getShowDump() && dump != null) {
            buf.append("  <dumper>");
            escape(buf, dump.getDump());
            // The closing dumper tag carries two spaces of indentation inside the line, unlike the
            // other closing tags.
            buf.append("  </dumper>");
            buf.append("\n");
        }

        if(loggerPattern.getShowException()) {
            if (throwable != null) {
                // The escaped stack trace goes inside a nested message element under exception; it
                // is left out entirely when throwable is null.
                buf.append("  <exception>\n");
                buf.append("    <message>");

                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                escape(buf, sw.toString());


                buf.append("    </message>\n");
                buf.append("  </exception>\n");
            }
        }

        if(loggerPattern.getShowCustomer()){
            buf.append("  <custom>");
            if(cutomer != null) {
                buf.append(cutomer);
            }else {
                buf.append(DEFAULT_CUSTOM);
            }
            buf.append("</custom>\n");
        }
        // Each call returns one complete record element ending in a newline.
        buf.append("</record>\n");

        return buf.toString();

    }


}
