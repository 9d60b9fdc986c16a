/*
 * Holds one log handler's settings as LogConfiguration reads them: name, type, audit and error
 * file URLs, backup period in days, and the names of the loggers that write to it. The PROPERTY_
 * constants are the property names read under LogHandler.<name>. The type tests compare the stored
 * type, upper-cased, against the four type constants.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.exceptions.PafaException;

import java.util.Vector;

public class HandlerInfo extends PafaException {

    public static final String FILE_TYPE = "FILE";

    public static final String SMS_TYPE = "SMS";

    public static final String DATABASE_TYPE = "DATABASE";

    public static final String OPENVIEW_TYPE = "OPENVIEW";

    /**
     * Read as LogHandler.<name>.Type, for example; the other PROPERTY_ names follow the same
     * pattern.
     */
    public static final String PROPERTY_TYPE = "Type";

    public static final String PROPERTY_AUDITLOGFILE = "Audit_Log_File";

    public static final String PROPERTY_ERRORLOGFILE = "Error_Log_File";

    public static final String PROPERTY_BACKUPTIME = "Backup_Time";

    private String _type;

    private String _name;

    private String _auditFileUrl;

    private String _errorFileUrl;

    /**
     * Stays 1 unless set; LogConfiguration sets it only for file handlers and rejects values below
     * 1.
     */
    private int _backup_time = 1;

    /**
     * Created on the first addLogger, so getLoggerNames returns null for a handler that no logger
     * names.
     */
    private Vector _loggerNames;

    // constructors

    public HandlerInfo(String name) {
        _name = name;
    }

    public HandlerInfo(String name, String type) {
        _name = name;
        _type = type;
    }

    // type setting

    public void setHandlerType(String type) {
        _type = type;
    }

    public boolean isFileHanlder() {
        // A null type gives false; file, File and FILE all match.
        if (_type != null && _type.toUpperCase().equals(FILE_TYPE))
            {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDataBaseHanlder() {
        if (_type != null && _type.toUpperCase().equals(DATABASE_TYPE))
            {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSmsHanlder() {
        if (_type != null && _type.toUpperCase().equals(SMS_TYPE))
            {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOpenViewHanlder() {
        if (_type != null && _type.toUpperCase().equals(OPENVIEW_TYPE))
            {
            return true;
        } else {
            return false;
        }
    }

    // name setting

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    // auditFileUrl setting

    public void setAuditFileUrl(String url) {
        _auditFileUrl = url;
    }

    public String getAuditFileUrl() {
        return _auditFileUrl;
    }

    public void setErrorFileUrl(String url) {
        _errorFileUrl = url;
    }

    public String getErrorFileUrl() {
        return _errorFileUrl;
    }

    public void setBackupTime(int day) {
        _backup_time = day;
    }

    public int getBackupTime() {
        return _backup_time;
    }

    /**
     * Duplicate names are kept; each LogConfiguration.generateLoggerInfo call for a logger adds
     * its name once.
     */
    public void addLogger(String loggerName) {
        if (_loggerNames == null) {
            _loggerNames = new Vector();
        }

        _loggerNames.add(loggerName);

    }

    public Vector getLoggerNames() {
        return _loggerNames;
    }

    public boolean isEqual(HandlerInfo info) {

        return false;
    }

}
