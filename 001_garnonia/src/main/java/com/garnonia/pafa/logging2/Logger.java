/*
 * Declares the logging calls the platform's code makes: three log overloads that successively add
 * a throwable with custom text and then a Dumpable, plus entry and exit tracing and close. Every
 * call passes the user id and the source class and method explicitly.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.util.Dumpable;

/**
 * 平台日志接口.<br>
 * What every part logs through: LogManager.getLogger / getDefaultLogger hand it out.
 */
public interface Logger {

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg);

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg,
            Throwable th, String sCustom);

    public void log(String user, Level level, String sourceClass, String sourceMethod, String msg,
            Throwable th, Dumpable dump, String sCustom);

    public void entering(String user, String sourceClass, String sourceMethod);

    public void exiting(String user, String sourceClass, String sourceMethod);

    public void close();
}
