/*
 * Plain holder for one logger's configuration entry: its name, the name of the handler it
 * publishes to, whether it is the default logger, and the bit mask that Logger.log tests levels
 * against. The mask starts at 0, which lets no level through until setFilterMask is called, and
 * setDefault can only turn the default flag on.
 */
package com.garnonia.pafa.logging;

public class LoggerInfo {

    public static final String PROPERTY_LOGGERHANDLER = "LogHandler";
    public static final String PROPERTY_DEFAULT = "Default";
    public static final String PROPERTY_HOLDLEVEL = "Hold_Level";

    public long _filterMask = 0;
    private String _logHandlerName;
    private String _name;
    private boolean _defaultLogger = false;

    public LoggerInfo(String name) {
        _name = name;
    }

    public void setHandlerName(String name) {
        _logHandlerName = name;
    }

    public String getHandlerName() {
        return _logHandlerName;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setDefault() {
        _defaultLogger = true;
    }

    public boolean isDefault() {
        return _defaultLogger;
    }

    public void setFilterMask(long mask) {
        _filterMask = mask;
    }

    public long getFilterMask() {
        return _filterMask;
    }

    public boolean isEqual(LoggerInfo info) {
        return false;
    }
}
