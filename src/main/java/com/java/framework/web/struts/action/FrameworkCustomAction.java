/*
 * Concrete action that adds nothing and inherits all of its behaviour from FrameworkAction.
 */
package com.java.framework.web.struts.action;

public class FrameworkCustomAction  extends FrameworkAction {}
