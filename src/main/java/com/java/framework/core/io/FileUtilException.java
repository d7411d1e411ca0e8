/*
 * Exception raised by FileControl when a target is missing, of the wrong kind, or fails to read or
 * write. It wraps FrameworkSysException without adding state, and its constructors forward their
 * arguments. FileControl passes its message text in the code argument.
 */
package com.java.framework.core.io;

import com.java.framework.core.exception.FrameworkSysException;

/**
 * <p>Description: 文件操作异常类</p>
 */

public class FileUtilException extends FrameworkSysException {
    public FileUtilException() {
        super();
    }

    public FileUtilException(String code) {
        super(code);
    }

    public FileUtilException(String code, Throwable ex) {
        super(code, ex);
    }

    public FileUtilException(String code, String msg, Throwable ex) {
        super(code, msg, ex);
    }

    public FileUtilException(String code, String msg) {
        this(code, msg, null);
    }

    public FileUtilException(Throwable ex, String code, String[] msgArgs) {
        super(ex, code, msgArgs);
    }

    public FileUtilException(String code, String[] msgArgs) {
        this(null, code, msgArgs);
    }
}
