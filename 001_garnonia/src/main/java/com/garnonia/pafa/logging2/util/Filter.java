package com.garnonia.pafa.logging2.util;

import java.util.logging.LogRecord;

/**
 * 过滤器接口.<br>
 */
public interface Filter{
    /**
     * <p>
     * 是否可记录.
     * </p>
     * 
     * @param record 日志记录
     * @return 是否可记录
     */
    public abstract boolean isLoggable(LogRecord record);
}
