package com.garnonia.pafa.exceptions;

/**
 * <p/>
 * <p/>
 * 所有的基础服务异常的顶层类，一般在catch到Exception时,将使用此类进行包装操 作，无编码错误除外。<br>
 * </p>
 */
public class FoundationException extends PafaException {

    /**
     * Constructor for FoundationException.
     *
     * @param ex
     */
    public FoundationException(Exception ex) {
        super(PafaErrorCodes.ERR_FOUNDATION, ex);
    }

    /**
     * Constructor for FoundationException.
     *
     * @param code
     * @param ex
     */
    protected FoundationException(int code, Exception ex) {
        super(code, ex);
    }
}
