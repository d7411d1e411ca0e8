/*
 * Pass-through interceptor: it only continues the invocation chain and returns its result. Its
 * lifecycle hooks are empty.
 */
package com.java.framework.web.struts.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

public class ContentTypeInterceptor implements Interceptor {

	public String intercept(ActionInvocation invocation) throws Exception {
		return invocation.invoke();
	}
	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}
}
