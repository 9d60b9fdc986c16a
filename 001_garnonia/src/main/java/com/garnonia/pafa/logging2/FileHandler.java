/*
 * FileHandler appends log records to the file at url through a java.util.logging.FileHandler,
 * creating missing parent directories first. It records when the handler was opened. Once
 * getBackupTime() days have passed, isNeedBackup reports true, and backup renames the file with a
 * timestamp suffix.
 */
package com.garnonia.pafa.logging2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件日志输出.<br>
 * Appends to the file at url; every Backup_Time days the file is renamed with the date and a
 * new one is started.
 */
public class FileHandler extends PafaHandler
{
    /**
     * This is one day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The time is set only when a handler opens successfully, so the backup age counts from the
     * last successful open.
     */
    private long openedAt;

    public FileHandler(String name, String url)
    {
        this.name = name;
        this.url = url;
    }

    protected void newHandler()
    {
        try
        {
            File file = new File(url);
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            // Append mode keeps records written before a restart instead of truncating the file.
            handler = new java.util.logging.FileHandler(url, true);
            handler.setLevel(Level.ALL);
            openedAt = System.currentTimeMillis();
            setLayout();
        }
        catch (IOException ie)
        {
            // On failure the error is only printed and handler keeps its previous value.
            ie.printStackTrace();
        }
    }

    protected boolean isNeedBackup()
    {
        // For example, with a backup time of 2, a backup is needed 172,800,000 ms after opening.
        // It is never needed while handler is null.
        return handler != null
                && System.currentTimeMillis() - openedAt >= getBackupTime() * DAY;
    }

    public void backup()
    {
        super.backup();
        File file = new File(url);
        if (file.exists())
        {
            // The suffix is the time of the rename, not of the open; for example, app.log becomes
            // app.log.20240102-030405. The result of renameTo is not checked.
            file.renameTo(new File(url + "."
                    + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date())));
        }
    }
}
