/*
 * Struts interceptor that creates an empty request bean for the action before it runs. The class
 * name comes from the action config param inDataClass, or from the value stack when the config has
 * none. The new instance, or null when no name is found, is set as the stack property inData.
 * Instantiation failures become FS606 with the action name and class. Errors from the rest of the
 * chain are rethrown as they are when they are FrameworkException, and are otherwise replaced by
 * FS607.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.log.LogService;
import com.java.framework.util.StringUtils;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.springframework.util.ClassUtils;

public class ParameterInterceptor implements Interceptor {
	private static Log logger = LogService.getLogger(ParameterInterceptor.class);

	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public String intercept(ActionInvocation invocation){
		logger.debug("进入参数拦截器");
		ActionConfig config = invocation.getProxy().getConfig();
		Map<String,String> parameters = config.getParams();
		String strInClass = null;
		if(parameters!=null && parameters.containsKey("inDataClass")) {
			logger.debug("从Action配置中获取inDataClass");
			strInClass = parameters.get("inDataClass");
		}
		if(!StringUtils.hasText(strInClass)) {
			strInClass = invocation.getStack().findString("inDataClass");
			logger.debug("从值栈中获取请求Bean类型为["+strInClass+"]");
		}
		Object inData = null;
		try{
			if(StringUtils.hasText(strInClass))
				inData = ClassUtils.forName(strInClass).newInstance();
		}catch(Exception e){
			logger.error("进行参数实例化时出错!",e);
			throw new FrameworkSysException("FS606",new String[]{config.getName(),strInClass});
		}
		// A null here still overwrites inData on the action.
		invocation.getStack().setValue("inData", inData);
		String strRet = null;
		try{
			strRet =  invocation.invoke();
		}catch(Exception e){
			e.printStackTrace();
			logger.error("invocation.invoke()时出错!",e);
			if(e instanceof FrameworkException)
				throw (FrameworkException)e;
			else
				throw new FrameworkSysException("FS607");
		}
		return strRet;
	}
}
