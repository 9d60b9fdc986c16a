/*
 * Writes formatted log records into two append-mode files, audit records to one and error records
 * to the other, each named with a year_month_day stamp inserted before the .xml suffix.
 * create(LogConfiguration) must come first, because it fetches this handler's HandlerInfo by name
 * and opens both streams. Until then, publish, close and isNeedBackup have no streams or settings
 * to use. isNeedBackup measures the days since the files were opened. backup and reCreate close
 * both files with the XML tail and reopen them under the current date, all under the handler's
 * lock.
 */
package com.garnonia.pafa.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;

public class FileHandler extends LogHandler {

    private String _name;

    private XMLFormatter _formatter;

    /** 写入审计文件的输出流 */
    private PrintStream _auditLogWriter;

    /** 写入错误文件的输出流 */
    private PrintStream _errorLogWriter;

    /** 记录FileHandler创建的时间 */
    private long _bornTime;

    /**
     * True from the end of create() until closeWriter runs; create(LogConfiguration) opens files
     * only while it is false.
     */
    private boolean _init = false;

    private HandlerInfo _handlerInfo;

    public FileHandler(String name) {
        _name = name;
        _formatter = new XMLFormatter();
    }
    
    /**
     * @see LogHandler#getName()
     */
    public String getName() {
        return _name;
    }

    /**
     * @see LogHandler#isHandled()
     */
    public boolean isHandled() {
        return _init;
    }

    /**
     * 
     * @see LogHandler#create(LogConfiguration)
     */
    public synchronized void create(LogConfiguration cfg) throws LoggingException {

        // Reassigned on every call, so a changed backup time applies at once, while changed file
        // URLs are used only when the files are next opened.
        _handlerInfo = cfg.getHanlderInfoByName(_name);

        // An open handler keeps its files; backup and reCreate close them before reopening.
        if (!_init)
            create();
    }

    private synchronized void create() throws LoggingException {

        String date = getCurrentDate();

        // For an audit URL logs/audit.xml this opens logs/auditY_M_D.xml, with Y, M and D the
        // current year, month and day; both names share one date string.
        _auditLogWriter = createFilePrintStream(generateNewLogFileName(_handlerInfo.getAuditFileUrl(), date));
        _errorLogWriter = createFilePrintStream(generateNewLogFileName(_handlerInfo.getErrorFileUrl(), date));

        _bornTime = System.currentTimeMillis();

        _init = true;
    }

    /**
     * @see LogHandler#reCreate()
     */
    public synchronized void reCreate() throws LoggingException {

        // If the date has not changed since the last open, the same names come back, the files are
        // reopened for append, and no head is written because they already exist.
        close();
        create();
    }

    /**
     * 不在内存中缓冲，无需操作
     * 
     * @see LogHandler#flush()
     */
    public synchronized void flush() {

    }

    /**
     * @see LogHandler#close()
     */
    public synchronized void close() {

        closeWriter(_auditLogWriter);
        closeWriter(_errorLogWriter);
    }

    /**
     * @see LogHandler#publish(LogRecord)
     */
    public synchronized void publish(LogRecord record) {

        // Audit is tested first, so a record flagged as both goes only to the audit file; a record
        // flagged as neither is dropped.
        if (record.isAuditLog()) {
            _auditLogWriter.println(_formatter.format(record));
            return;
        }

        if (record.isErrorLog()) {
            _errorLogWriter.println(_formatter.format(record));
            return;
        }

    }

    /**
     * @see LogHandler#isNeedBackup()
     */
    public synchronized boolean isNeedBackup() {

        // Days as a fraction, so with a backup time of 1 the files roll once a full day has passed.
        float days = (System.currentTimeMillis() - _bornTime) / (24f * 60 * 60 * 1000);

        // The comparison is strict: with a backup time of 2, 1.9 or exactly 2.0 elapsed days give
        // false and 2.1 gives true.
        if (days > _handlerInfo.getBackupTime())
            return true;
        else
            return false;
    }

    /**
     * @see LogHandler#backup()
     */
    public synchronized void backup() throws LoggingException {

        reCreate();
    }

    private PrintStream createFilePrintStream(String file) throws LoggingException {

        // checkExist creates a missing file and its parent directories and reports whether it
        // existed before, so the XML head is written only into a new file.
        boolean exist = checkExist(file);
        try {
            FileOutputStream stream = new FileOutputStream(file, true);
            PrintStream printStream = new PrintStream(stream);
            if (!exist) {
                printStream.println(XMLFormatter.getHead());
            }
            return printStream;

        } catch (FileNotFoundException e) {
            throw new LoggingException("创建LogHandler\"" + _name + "\" " + "时发生错误：" + " 配置中制定的Log输出文件url不合法，无法创建文件输出流");
        }
    }

    private String generateNewLogFileName(String name, String date) throws LoggingException {

        try {
            StringBuffer sb = new StringBuffer(name);
            // Relies on the .xml suffix that LogConfiguration requires of file handler URLs; a
            // null name throws NullPointerException here, which is mapped to LoggingException.
            sb.insert(name.lastIndexOf(".xml"), date);

            return sb.toString();

        } catch (NullPointerException npe) {
            throw new LoggingException("LogHandler\"" + _name + "\"" + "没有给出Log输出文件的完整url");
        }
    }

    /**
     * @return 当前日期，格式为 年_月_日
     */
    private String getCurrentDate() {

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, so the ninth
        // of March gives Y_3_9.
        String date = calendar.get(Calendar.YEAR) + "_" + (calendar.get(Calendar.MONTH) + 1) + "_"
                + calendar.get(Calendar.DATE);

        return date;
    }

    private boolean checkExist(String file) throws LoggingException {

        try {
            File logFile = new File(file);
            boolean exists = logFile.exists();

            if (!exists) {
                // getParentFile returns null for a name without a directory part, and the
                // resulting NullPointerException is reported by the first catch as an incomplete
                // URL.
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }

            return exists;
        } catch (NullPointerException npe) {
            throw new LoggingException("LogHandler\"" + _name + "\"" + "没有给出Log输出文件的完整url");

        } catch (SecurityException se) {
            throw new LoggingException("创建LogHandler\"" + _name + "\" " + "时发生错误：" + "该应用无访问文件" + "\"" + file + "\"");

        } catch (IOException e) {

            throw new LoggingException("创建LogHandler\"" + _name + "\" " + "输出文件" + "\"" + file + "\""
                    + "时发生错误：" + " 配置中制定的Log输出文件url不合法，无法创建文件输出流", e);
        }

    }

    private void closeWriter(PrintStream writer) {

        _init = false;
        writer.println(XMLFormatter.getTail());
        writer.close();

    }
    
}
