/*
 * Turns one log event into a tab-separated string, writing only the fields that the inherited
 * loggerPattern switches on. Fields always come in a fixed order: date, level, user, important
 * marker, server, millis, sequence, logger, class, method, thread, error code, message, dump,
 * stack trace, customer. Every field except the date is preceded by a tab, so with the date off
 * the result begins with a tab. Free-text values go through the inherited escape helper, while
 * user and customer are appended as given. No line terminator is added.
 */
package com.garnonia.pafa.logging3.impl;

import com.garnonia.pafa.exceptions.ExDetailMan;
import com.garnonia.pafa.util.Dumpable;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;

public class PlainTextFormatter extends Formatter {
    public PlainTextFormatter(String pattern) {
        super(pattern);
    }
    public PlainTextFormatter() {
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
        // Read once, so the date and millis fields of one record show the same instant.
        long millis = System.currentTimeMillis();

        if(loggerPattern.getShowDate()) {
            appendISO8601(buf, millis);
        }

        if(loggerPattern.getShowLevel()) {
            buf.append("\t[");
            // A null level becomes the text "null" through string concatenation, not a default
            // marker.
            escape(buf,"" + level);
            buf.append("]");
        }

        if(loggerPattern.getShowUserID()) {
            buf.append("\t");
            // A null user falls back to DEFAULT_USERID; a non-null user is appended without
            // escaping.
            if(user == null) {
                buf.append(DEFAULT_USERID);
            }else {
                buf.append(user);
            }
        }
        if(loggerPattern.getShowImportant()) {
            buf.append("\t");
            buf.append(DEFAULT_IMPORTANT);
        }
        if(loggerPattern.getShowServer()) {
            buf.append("\t");
            buf.append(address);
        }
        if(loggerPattern.getShowMillis()){
            buf.append("\t");
            buf.append(millis);
        }
        if(loggerPattern.getShowSequence()) {
            buf.append("\t");
            buf.append(getSequenceNumber());
        }

        String _loggerName  = loggerName;
        // A null logger name drops both the field and its tab, so later columns shift left by one
        // for that record.
        if(loggerPattern.getShowLoggerName() && _loggerName != null) {
            buf.append("\t");
            escape(buf, _loggerName);
        }



        if(loggerPattern.getShowClass()) {

            buf.append("\t");
            if(sourceClass != null) {
                escape(buf, sourceClass);
            } else {
                buf.append(DEFAULT_OWNER);
            }
        }
        if(loggerPattern.getShowMethod()) {
            buf.append("\t");
            if(sourceMethod != null) {
                escape(buf, sourceMethod);
            }else {
                buf.append(DEFAULT_METHOD);
            }
        }

        if(loggerPattern.getShowThread()) {
            buf.append("\t");
            buf.append(getThreadID());
        }

        if(loggerPattern.getShowErrorCode()) {
            buf.append("\t");
            // The code is looked up even when throwable is null.
            buf.append(ExDetailMan.instance().getCode(throwable));

        }


        if(loggerPattern.getShowMessage()) {
            buf.append("\t");

            if(msg != null) {
                escape(buf, msg);
            }else {
                buf.append(DEFAULT_MESSAGE);
            }
        }

        // A null dump drops the field and its tab, the same way a null logger name does.
        if(loggerPattern.getShowDump() && dump != null) {
            buf.append("\t");
            escape(buf, dump.getDump());

        }


        if(loggerPattern.getShowException()) {
            if (throwable != null) {
                buf.append("\t");
                // The whole printed stack trace, including any causes printStackTrace writes, is
                // captured as one string and escaped as a single field.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                escape(buf, sw.toString());
            }
        }


        if(loggerPattern.getShowCustomer()){
            buf.append("\t");
            if(cutomer != null) {
                buf.append(cutomer);
            }else {
                buf.append(DEFAULT_CUSTOM);
            }
        }

        return buf.toString();
    }

    /**
     * Demo that formats a sample event with null level, throwable and dump and prints the result;
     * which fields appear depends on how the parent constructor reads the pattern string.
     */
    public static void main(String[] arg){

        PlainTextFormatter fm = new PlainTextFormatter("%uid   %msg %mtd%");

        System.out.println(fm.format("loggerName", "user", null,
                                        "sourceClass",
                                        "sourceMethod",
                                        "msg",
                            null, null,
                            "cutomer")
                            );

    }

}
