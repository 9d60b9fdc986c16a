/*
 * Log4j layout that writes only the event's rendered message, also printing it to standard output
 * on each call. Because ignoresThrowable returns true, log4j appenders print any throwable
 * themselves.
 */
package com.garnonia.pafa.logging3.impl;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 定制Log4j的Layout
 */
public class Log4JLayout extends Layout{

    public void activateOptions() {
        
        
    }

    public String format(LoggingEvent event) {
        StringBuffer buffer = new StringBuffer();
        String msg = event.getRenderedMessage();
        buffer.append(msg);
    
        System.out.println("in layout::" + buffer.toString()+ "::in layout");
        
        return buffer.toString();
    }

    public boolean ignoresThrowable() {
        return true;
    }

}
