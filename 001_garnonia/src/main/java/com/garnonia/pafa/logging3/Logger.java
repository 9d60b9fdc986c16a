/*
 * Logging contract that joins the platform's logging2 Logger with the commons-logging Log
 * interface, so one object can serve callers of either. It redeclares Log's per-level methods and
 * isXxxEnabled checks, and adds log calls that take a logging2 Level, level get and set in
 * logging2 Level terms, and timing hooks.
 */
package com.garnonia.pafa.logging3;

import com.garnonia.pafa.logging2.Level;

import org.apache.commons.logging.Log;

/**
 * 通用平台日志接口.
 **/
public interface Logger extends com.garnonia.pafa.logging2.Logger ,Log{

    public boolean isTraceEnabled();
    
    public void trace(Object message);

    public void trace(Object message, Throwable t);
    
    public void debug(Object message);

    public void debug(Object message, Throwable t);
    
    public void info(Object message);

    public void info(Object message, Throwable t);
    
    public void warn(Object message);

    public void warn(Object message, Throwable t);

    public void error(Object message);

    public void error(Object message, Throwable t);
    
    public void fatal(Object message);

    public void fatal(Object message, Throwable t);
 
	/**
	 * Both log overloads take the message first and a logging2 Level; Log4JLogger in this document
	 * turns that level into a log4j level through a shared lookup table before logging.
	 */
	public void log(Object message , Level level , Throwable t);
    
    public void log(Object message, Level level);

    
    /**
     * Log4JLogger leaves rollOver, timeClickStart and timeClickStop empty, so through that adapter
     * these calls have no effect.
     */
    public void rollOver();
    
    /**
     * @return 日志级别.
     **/
    public Level getLevel();

    /**
     * 设置日志级别.
     * 
     * @param level
     *            日志级别
     **/
    public void setLevel(Level level);

    
    /**
     * 以时间为单位的规范日志记录开始.
     * 
     * @param functionName
     *            时间记录方法名
     **/
    public void timeClickStart(String functionName);

    /**
     * 以时间为单位的规范日志记录结束.
     * 
     * @param functionName
     *            时间记录方法名
     * @param description
     *            时间记录描述
     **/
    public void timeClickStop(String functionName, String description);
    
	/**
	 * 判断是否 debug 模式
	 */
	public boolean isDebugEnabled();

	/**
	 * 判断是否 error 模式
	 */

	public boolean isErrorEnabled();

	/**
	 * 判断是否 fatal 模式
	 */

	public boolean isFatalEnabled();

	/**
	 * 判断是否 info 模式
	 */
	public boolean isInfoEnabled();

	/**
	 * 判断是否 warn 模式
	 */
	public boolean isWarnEnabled();
}
