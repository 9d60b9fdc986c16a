package com.garnonia.pafa.logging2;

/**
 * Openview日志输出.<br>
 * A file handler whose records a monitoring agent reads, one line each.
 */
public class OpenviewHandler extends FileHandler
{
    public OpenviewHandler(String name, String url)
    {
        super(name, url);
        // setLayout stores the formatter, and applies it only if a handler exists already.
        setLayout(new OpenviewFormatter());
    }
}
