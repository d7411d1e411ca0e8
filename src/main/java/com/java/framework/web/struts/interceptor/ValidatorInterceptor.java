/*
 * Interceptor that asks the injected Validator before each action. A false answer logs an error
 * and returns a null result without invoking the action.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.core.log.LogService;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import org.apache.commons.logging.Log;

public class ValidatorInterceptor implements Interceptor {

	private static final long serialVersionUID = 4586180649273184594L;
	private static Log logger = LogService.getLogger(ValidatorInterceptor.class);
	private Validator validator;
	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// validator has no default, so setValidator must be called before the first request.
		if(!validator.doValidator()){
			logger.error("请求验证失败");
			return null;
		}
		return invocation.invoke();
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}
}
