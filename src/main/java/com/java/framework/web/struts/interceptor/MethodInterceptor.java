/*
 * Debug interceptor that prints the action and the invoked method name to standard output, then
 * continues. MethodFilterInterceptor decides which methods reach doIntercept.
 */
package com.java.framework.web.struts.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

public class MethodInterceptor extends MethodFilterInterceptor{

	protected String doIntercept(ActionInvocation invocation) throws Exception {
		System.out.println("      action:  -------------->"+invocation.getAction()+" :-->  "+invocation.getProxy().getMethod());
		return invocation.invoke();
	}
}
