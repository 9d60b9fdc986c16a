package com.garnonia.pafa.exceptions;

/**
 * Wraps a caught Exception under the base code ERR_PLATFORM.
 */
public class PlatformException extends PafaException {
    /**
     * Constructor for PlatformException.
     *
     * @param ex
     */
    public PlatformException(Exception ex) {
        super(PafaErrorCodes.ERR_PLATFORM, ex);
    }

    /**
     * Constructor for PlatformException.
     *
     * @param code
     * @param ex
     */
    protected PlatformException(int code, Exception ex) {
        super(code, ex);
    }
}
