package com.garnonia.pafa.logging2;

/**
 * 控制台日志输出.<br>
 * Writes every record it is given to the console (standard error).
 */
public class ConsoleHandler extends PafaHandler
{
    public ConsoleHandler(String name)
    {
        this.name = name;
    }

    protected void newHandler()
    {
        handler = new java.util.logging.ConsoleHandler();
        // Every level is passed on; this handler does no level filtering.
        handler.setLevel(Level.ALL);
        setLayout();
    }

    /**
     * The console is never rotated.
     */
    protected boolean isNeedBackup()
    {
        return false;
    }
}
