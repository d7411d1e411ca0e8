/*
 * Check consulted on each request; false blocks the action in ValidatorInterceptor.
 */
package com.java.framework.web.struts.interceptor;

public interface Validator {
	public boolean doValidator();
}
