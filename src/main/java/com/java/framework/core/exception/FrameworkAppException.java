/*
 * Business-level exception that adds no state or behavior of its own. Each constructor forwards
 * its code, message, message arguments and cause to FrameworkException, and the (code, msg) and
 * (code, msgArgs) forms pass a null cause.
 */
package com.java.framework.core.exception;

/**
 * <p>Title: 异常包装类</p>
 * <p>Description: 用于封装系统业务异常</p>
 */

public class FrameworkAppException extends FrameworkException {
    private static final long serialVersionUID = 986839006078499345L;

    public FrameworkAppException() {
        super();
    }

    public FrameworkAppException(String code, Throwable ex) {
        super(code, ex);
    }

    public FrameworkAppException(String code) {
        super(code);
    }

    public FrameworkAppException(String code, String msg, Throwable ex) {
        super(code, msg, ex);
    }


    public FrameworkAppException(String code, String msg) {
        this(code, msg, null);
    }

    public FrameworkAppException(Throwable ex, String code, String[] msgArgs) {
        super(ex, code, msgArgs);
    }

    public FrameworkAppException(String code, String[] msgArgs) {
        this(null, code, msgArgs);
    }

    /**
     * Same as the (Throwable, String, String[]) constructor with the cause moved last; the array
     * is passed on as message arguments.
     */
    public FrameworkAppException(String code, String[] msg, Throwable ex) {
        super(ex, code, msg);
    }
}
