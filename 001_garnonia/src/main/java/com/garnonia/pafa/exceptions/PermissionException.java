package com.garnonia.pafa.exceptions;

public class PermissionException extends PafaException {
    /**
     * Constructor for PermissionException.
     */
    public PermissionException() {
        super();
    }

    /**
     * Constructor for PermissionException.
     *
     * @param s
     */
    public PermissionException(String s) {
        super(s);
    }

    /**
     * Constructor for PermissionException.
     *
     * @param s
     * @param ex
     */
    public PermissionException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Constructor for PermissionException.
     *
     * @param ex
     */
    public PermissionException(Throwable ex) {
        super(ex);
    }

    /**
     * Constructor for PermissionException.
     *
     * @param code
     */
    public PermissionException(int code) {
        super(code);
    }

    /**
     * Constructor for PermissionException.
     *
     * @param code
     * @param s
     */
    public PermissionException(int code, String s) {
        super(code, s);
    }

    /**
     * Constructor for PermissionException.
     *
     * @param code
     * @param s
     * @param ex
     */

    public PermissionException(int code, String s, Throwable ex) {
        super(code, s, ex);
    }
}
