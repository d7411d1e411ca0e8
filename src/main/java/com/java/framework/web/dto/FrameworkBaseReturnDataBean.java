/*
 * Serializable result holder with three String properties, a return code, a description and an
 * error message. Plain getters and setters expose them without validating them or giving them
 * defaults, so each stays null until it is set.
 */
package com.java.framework.web.dto;

import java.io.Serializable;

/**
 * 返回值基类
 *
 */
public class FrameworkBaseReturnDataBean implements Serializable {
    
    /**
     * 返回值code
     */
    private String strReturnCode;

    /**
     * 描述
     */
    private String strDescription;

    /**
     *错误信息
     */
    private String strErrorMessage;


    public String getStrReturnCode() {
        return strReturnCode;
    }


    public void setStrReturnCode(String strReturnCode) {
        this.strReturnCode = strReturnCode;
    }


    public String getStrDescription() {
        return strDescription;
    }


    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }


    public String getStrErrorMessage() {
        return strErrorMessage;
    }


    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }
}
