package com.garnonia.pafa.logging2;

import java.util.logging.Formatter;

/**
 * 日志输出的包装.<br>
 * Wraps one java.util.logging handler (file, console, openview, socket) under a configured
 * name, with its layout, its backup period in days and the logger it is bound to.
 */
public abstract class PafaHandler
{
    protected String name;

    protected String url;

    protected java.util.logging.Handler handler;

    /**
     * The backup period, in days.
     */
    private int backupTime;

    private Formatter layout;

    private PafaLogger pafaLogger;

    public String getName()
    {
        return name;
    }

    public java.util.logging.Handler getHandler()
    {
        return handler;
    }

    /**
     * Opens the wrapped handler, replacing the one held before.
     */
    protected abstract void newHandler();

    /**
     * Whether the output is due to be backed up now.
     */
    protected abstract boolean isNeedBackup();

    /**
     * Closes the wrapped handler so its output can be moved aside; newHandler opens a new one.
     */
    public void backup()
    {
        // Only closes: the field keeps the closed handler until newHandler replaces it.
        if (handler != null)
        {
            handler.close();
        }
    }

    /**
     * Compares this handler with a fresh definition of the same name: the type and url cannot
     * change while running; the backup time and layout are taken over.
     */
    public void check(PafaHandler inHandler) throws LoggingException
    {
        if (inHandler == null)
        {
            throw new LoggingException("Handler Check error, the handler variant is null");
        }
        // Classes must be equal, so a subclass counts as a change; two null urls are equal.
        if (inHandler.getClass() != getClass()
                || (url == null ? inHandler.url != null : !url.equals(inHandler.url)))
        {
            throw new LoggingException("the <handler>:" + name
                    + " can not change its type or url while running");
        }
        // Taken over only after the check above passed.
        setBackupTime(inHandler.getBackupTime());
        // A null layout clears the field but leaves the current formatter on the wrapped handler.
        setLayout(inHandler.layout);
    }

    public int getBackupTime()
    {
        return backupTime;
    }

    public void setBackupTime(int backupTime)
    {
        this.backupTime = backupTime;
    }

    public void setLayout(Formatter layout)
    {
        this.layout = layout;
        setLayout();
    }

    /**
     * Pushes the layout onto the wrapped handler.
     */
    public void setLayout()
    {
        // Does nothing until both exist; a handler opened later gets the layout only when this
        // runs again.
        if (handler != null && layout != null)
        {
            handler.setFormatter(layout);
        }
    }

    public PafaLogger getPafaLogger()
    {
        return pafaLogger;
    }

    public void setPafaLogger(PafaLogger pafaLogger)
    {
        this.pafaLogger = pafaLogger;
    }
}
