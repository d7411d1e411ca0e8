/*
 * Exception for framework configuration errors that carries no state of its own. Each constructor
 * delegates to FrameworkException, and the (code, msg) and (code, msgArgs) forms pass a null
 * cause.
 */
package com.java.framework.core.exception;

/**
 * <p>Title: 框架配置异常类</p>
 * <p>Description: 当Framework配置文件加载发生错误时抛出</p>
 */

public class FrameworkConfigException extends FrameworkException {
    private static final long serialVersionUID = 605477974774390033L;

    public FrameworkConfigException() {
        super();
    }

    public FrameworkConfigException(String code, Throwable ex) {
        super(code, ex);
    }


    public FrameworkConfigException(String code) {
        super(code);
    }

    public FrameworkConfigException(String code, String msg, Throwable ex) {
        super(code, msg, ex);
    }


    public FrameworkConfigException(String code, String msg) {
        this(code, msg, null);
    }


    /**
     * The cause comes first so this signature stays distinct from (code, msg, ex); msgArgs are
     * passed through as message arguments.
     */
    public FrameworkConfigException(Throwable ex, String code, String[] msgArgs) {
        super(ex, code, msgArgs);
    }

    public FrameworkConfigException(String code, String[] msgArgs) {
        this(null, code, msgArgs);
    }
}
