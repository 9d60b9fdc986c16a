package com.garnonia.pafa.exceptions;

/**
 * 异常细节对象 <br>
 */

public interface ExDetail {
    /**
     * 获取异常名<br>
     */
    public String getName();

    /**
     * 获取异常编号<br>
     */
    public String getCode();

    /**
     * 获取异常描述<br>
     */
    public String getDesc();

    /**
     * 获取异常信息<br>
     */
    public String getMessage();
}
