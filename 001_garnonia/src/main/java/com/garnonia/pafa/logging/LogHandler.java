package com.garnonia.pafa.logging;

/**
 * A log output target named in configuration; create opens it, publish writes records, and backup
 * is called when isNeedBackup reports true.
 */
public abstract class LogHandler {

 
	/**
	 * LogHandler的名称，由配置文件指定
	 * 
	 * @return 
	 */
	public abstract String getName();

	/**
	 * 是否已经建立
	 * 
	 * @return 
	 */
	public abstract boolean isHandled();

	/**
	 * 逻辑实现, 目前是创建配置文件中指定的文件
	 * 
	 * @throws LoggingException
	 */
	public abstract void create(LogConfiguration cfg) throws LoggingException;

	/**
	 * 更新
	 * 
	 * @throws LoggingException
	 */
	public abstract void reCreate() throws LoggingException;

	/**
	 * 日志输出
	 * 
	 * @param record
	 */
	public abstract void publish(LogRecord record);

	public abstract void flush();

	/**
	 * 关闭
	 * 
	 */
	public abstract void close();

	/**
	 * 是否需要备份
	 * @return
	 */
	public abstract boolean isNeedBackup();

	/**
	 * 备份
	 */
	public abstract void backup() throws LoggingException;

}
