/*
 * Runtime exception carrying a code that is either a message key or plain text, plus an optional
 * fixed message and string arguments. getMessage picks its text in a fixed order: the explicit
 * msg, then the parent message when there is no code, then the MessageFacade text for the key with
 * the arguments applied, and otherwise the code itself.
 */
package com.java.framework.core.exception;

import java.util.Arrays;

import com.java.framework.core.message.MessageFacade;

/**
 * <p>Title: 框架异常基类</p>
 * <p>Description: code 为消息键(如 FS204)或直接的消息文本; 
 * 取消息时先查 MessageFacade 中该键的配置文本并以参数替换 {0}..., 未配置时返回 code 本身</p>
 */
public class FrameworkException extends RuntimeException {
    private static final long serialVersionUID = -2963725468135364758L;

    private String code;

    private String msg;

    private String[] msgArgs;

    public FrameworkException() {
        super();
    }

    public FrameworkException(String code) {
        super(code);
        this.code = code;
    }

    public FrameworkException(String code, Throwable ex) {
        super(code, ex);
        this.code = code;
    }

    public FrameworkException(String code, String msg, Throwable ex) {
        super(code, ex);
        this.code = code;
        this.msg = msg;
    }

    public FrameworkException(Throwable ex, String code, String[] msgArgs) {
        super(code, ex);
        this.code = code;
        this.msgArgs = msgArgs;
    }

    public String getMessage() {
        if (msg != null) {
            return msg;
        }
        if (code == null) {
            return super.getMessage();
        }
        if (MessageFacade.getProperties() != null && MessageFacade.getProperties().containsKey(code)) {
            return MessageFacade.getMessage(code, msgArgs);
        }
        // An unconfigured code with arguments gets their list appended, e.g. code "FS204" with
        // {"a","b"} gives "FS204[a, b]".
        return (msgArgs == null || msgArgs.length == 0) ? code : code + Arrays.asList(msgArgs);
    }
}
