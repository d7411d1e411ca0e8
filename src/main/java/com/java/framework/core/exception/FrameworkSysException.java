/*
 * FrameworkException subclass for system-level errors that keeps the parent's message rules; every
 * constructor reaches a parent constructor, directly or through another one here.
 */
package com.java.framework.core.exception;

/**
 * <p>Title: 系统异常类</p>
 * <p>Description: 用于封装框架系统级异常</p>
 */
public class FrameworkSysException extends FrameworkException {
    private static final long serialVersionUID = -4310457368524637905L;

    public FrameworkSysException() {
        super();
    }

    public FrameworkSysException(String code) {
        super(code);
    }

    public FrameworkSysException(String code, Throwable ex) {
        super(code, ex);
    }

    public FrameworkSysException(String code, String msg, Throwable ex) {
        super(code, msg, ex);
    }

    public FrameworkSysException(String code, String msg) {
        // Passes a null cause, so a fixed message can be given without one.
        this(code, msg, null);
    }

    public FrameworkSysException(Throwable ex, String code, String[] msgArgs) {
        super(ex, code, msgArgs);
    }

    public FrameworkSysException(String code, String[] msgArgs) {
        // Delegates with a null cause, so the arguments fill the configured text for code.
        this(null, code, msgArgs);
    }
}
