/*
 * Holds one on/off switch per log-record field. The plain-text and XML formatters read these
 * getters through their loggerPattern field to decide which fields to write. Every switch starts
 * false, so with a fresh instance the plain-text formatter returns an empty string. The XML
 * formatter still writes its record wrapper and an empty important element. Setters only overwrite
 * a flag and can be called in any order; nothing here checks combinations or guards against
 * changes made while a record is being formatted.
 */
package com.garnonia.pafa.logging3.impl;

public class LoggerPattern {
    /**
     * All seventeen flags default to false, and a field is written only after its setter has been
     * called with true.
     */
    private boolean showUserID         = false;
    /**
     * When true, both formatters write the fixed DEFAULT_IMPORTANT marker rather than any value
     * passed with the record.
     */
    private boolean showImportant      = false;
    private boolean showServer         = false;
    /**
     * Date and millis share one timestamp taken per record, so turning both on writes the same
     * instant twice: once through the date helper and once as raw milliseconds.
     */
    private boolean showDate           = false;
    private boolean showMillis         = false;
    private boolean showSequence       = false;
    /**
     * Even when true, both formatters skip the logger field entirely if the name passed in is
     * null.
     */
    private boolean showLoggerName     = false;
    private boolean showLevel          = false;
    private boolean showClass          = false;
    private boolean showMethod         = false;
    private boolean showThread         = false;
    /**
     * The formatters ask for an error code from the record's throwable even when that throwable is
     * null.
     */
    private boolean showErrorCode      = false;
    private boolean showMessage        = false;
    /**
     * Dump and exception are skipped when their object is null, unlike message, class and method,
     * which fall back to default markers.
     */
    private boolean showDump           = false;
    private boolean showCustomer       = false;
    private boolean showException      = false;
    private boolean showExCode         = false;


    public boolean getShowExCode() {
        return showExCode;
    }

    public void setShowExCode(boolean showExCode) {
        this.showExCode = showExCode;
    }

    public LoggerPattern() {
    }

    public boolean getShowImportant() {
        return showImportant;
    }

    public void setShowImportant(boolean showImportant) {
        this.showImportant = showImportant;
    }

    public boolean getShowUserID() {
        return showUserID;
    }

    public void setShowUserID(boolean showUserID) {
        this.showUserID = showUserID;
    }

    public boolean getShowServer() {
        return showServer;
    }

    public void setShowServer(boolean showServer) {
        this.showServer = showServer;
    }

    public boolean getShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean getShowMillis() {
        return showMillis;
    }

    public void setShowMillis(boolean showMillis) {
        this.showMillis = showMillis;
    }

    public boolean getShowSequence() {
        return showSequence;
    }

    public void setShowSequence(boolean showSequence) {
        this.showSequence = showSequence;
    }

    public boolean getShowLoggerName() {
        return showLoggerName;
    }

    public void setShowLoggerName(boolean showLoggerName) {
        this.showLoggerName = showLoggerName;
    }

    public boolean getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    public boolean getShowClass() {
        return showClass;
    }

    public void setShowClass(boolean showClass) {
        this.showClass = showClass;
    }

    public boolean getShowMethod() {
        return showMethod;
    }

    public void setShowMethod(boolean showMethod) {
        this.showMethod = showMethod;
    }

    public boolean getShowThread() {
        return showThread;
    }

    public void setShowThread(boolean showThread) {
        this.showThread = showThread;
    }


    public boolean getShowErrorCode() {
        return showErrorCode;
    }

    public void setShowErrorCode(boolean showErrorCode) {
        this.showErrorCode = showErrorCode;
    }

    public boolean getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public boolean getShowDump() {
        return showDump;
    }

    public void setShowDump(boolean showDump) {
        this.showDump = showDump;
    }

    public boolean getShowException() {
        return showException;
    }

    public void setShowException(boolean showException) {
        this.showException = showException;
    }

    public boolean getShowCustomer() {
        return showCustomer;
    }

    public void setShowCustomer(boolean showCustomer) {
        this.showCustomer = showCustomer;
    }
}
