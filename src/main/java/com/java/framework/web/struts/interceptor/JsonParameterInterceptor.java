/*
 * Struts interceptor that binds a JSON request parameter onto the action's inData property before
 * the action runs. The parameter name comes from the action config param jsonParam or, failing
 * that, the injected default. The target class comes from inDataClass in the action config or on
 * the value stack. A missing action, name or class stops the request through handleException with
 * status 601. Conversion is delegated to the injected JSON ContentTypeHandler; exceptions from the
 * action are reported with 602 and rethrown.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.inject.Inject;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.io.StringReader;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.logging.Log;
import org.apache.struts2.StrutsStatics;
import org.springframework.util.ClassUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class JsonParameterInterceptor implements Interceptor,StrutsStatics{
	private static final Log logger = LogService.getLogger(JsonParameterInterceptor.class);
	protected static final String IN_DATA_CLASS_PARAM = "inDataClass";
	protected static final String IN_DATA_PROPERTY = "inData";
	protected static final String JSON_PARAM_NAME="jsonParam";
	private ContentTypeHandler contentTypeHandler;
	private String defaultJsonParam;
	@SuppressWarnings("unchecked")
	private static final Class<?> ARRAY = (new Object[0]).getClass();
	@Override
	public void init() {
	}
	@SuppressWarnings("unchecked")
	public String intercept(ActionInvocation invocation) throws Exception {
		Action action = (Action) invocation.getAction();
		if(action==null)
		{
			// handleException sends a 500 and returns null, so returning its value ends the chain
			// without invoking the action.
			return handleException(invocation,601,"Action\u6d93\u5d88\u5158\u6d93\u8679\u2516!");
		}
		String jsonParam = (String)invocation.getProxy().getConfig().getParams().get(JsonParameterInterceptor.JSON_PARAM_NAME);
		if(!StringUtils.hasText(jsonParam))
		{
			jsonParam = this.defaultJsonParam;
		}
		if(!StringUtils.hasText(jsonParam))
		{
			return handleException(invocation,601,"\u8e47\u5474\u300f\u93bb\u612a\u7df5JSON\u9359\u509b\u669f\u935a\u5d87\u041e.\u6d63\u72b2\u5f72\u6d60\u30e5\u6e6aaction\u93b4\u675dtruts2\u9428\u5222onstant\u93cd\u56e9\ue137\u93b8\u56e7\u757e.");
		}
		String inDataClassName = this.getInDataClassName(invocation);
		if(!StringUtils.hasText(inDataClassName))
		{
			return handleException(invocation,601,"\u8e47\u5474\u300f\u93bb\u612a\u7df5JSON\u93c1\u7248\u5d41\u59af\u2033\u7037\u9428\u52ed\u88ab\u935a\ufffd\u6d63\u72b2\u5f72\u6d60\u30e5\u6e6aaction\u93cd\u56e9\ue137\u9350\u546e\u5bda\u7039\ufffdinDataClass'\u9359\u509b\u669f.");
		}
		// The class is loaded before the parameter is checked, so an unloadable name fails the
		// request even when no JSON was sent.
		Class inputClass = ClassUtils.forName(inDataClassName);
		@SuppressWarnings("unchecked")
		Map<String,Object> parameters = invocation.getInvocationContext().getParameters();
		if(!CollectionUtils.isEmpty(parameters) && parameters.containsKey(jsonParam))
		{
			// Servlet parameter values arrive as String[]; only the first element is used.
			String myJsonData = this.extractStringValue(parameters.get(jsonParam));
			logger.info(LoggerUtils.format("input json data:{#1}", new String[]{myJsonData}));
			// Values of five characters or fewer are ignored and inData is left unchanged. For
			// example, "{}" (2 chars) is skipped, while {"a":1} (7 chars) is bound.
			if(StringUtils.hasText(myJsonData) && myJsonData.length()>5){
				Object bindObject = contentTypeHandler.toObject(new StringReader(myJsonData), inputClass);
				logger.info(LoggerUtils.format("bindObject={#1}", new String[]{ObjectUtils.toString(bindObject)}));
				// Resolved against the value stack, which for a FrameworkAction subclass reaches
				// its setInData.
				invocation.getStack().setValue(IN_DATA_PROPERTY, bindObject);
			}
		}
		try{
			return invocation.invoke();
		}catch(Exception e){
			// Headers are set and a 500 is sent, then the original exception is rethrown to the
			// outer interceptors.
			this.handleException(invocation,602,"\u748b\u51aa\u6564Action\u95be\u70ac\u6902\u9359\u6220\u6553\u5bee\u509a\u7236.\u5bee\u509a\u7236\u93bb\u5fda\u582a:"+e.getMessage());
			logger.error("\u748b\u51aa\u6564action\u95be\u60e7\u56ad\u95bf\u6b0e\u7c21.", e);
			throw e;
		}
	}
	protected String getInDataClassName(ActionInvocation invocation)
	{
		//只取action的配置(及值栈),不取请求参数
		Map<String,String> parameters = invocation.getProxy().getConfig().getParams();
		String inDataClassName = null;
		if(parameters.containsKey(IN_DATA_CLASS_PARAM))
		{
			inDataClassName = extractStringValue(parameters.get(IN_DATA_CLASS_PARAM));
		}
		if(!StringUtils.hasText(inDataClassName))
		{
			inDataClassName = (String)invocation.getInvocationContext().getValueStack().findString(IN_DATA_CLASS_PARAM);
		}

		return inDataClassName;
	}
	/**
	 * Arrays yield their first element and other values are used as they are. Null gives null;
	 * anything else gives its toString().
	 */
	private String extractStringValue(Object source)
	{
		Object result = null;
		if(ClassUtils.isAssignableValue(ARRAY,source))
		{
			result = ((Object[])source)[0];
		}else
		{
			result = source;
		}
		return (result==null ? null : result.toString());
	}

	/**
	 * Reports the error through the response instead of an exception: C-Result-Status carries the
	 * numeric code and C-Result-Status-Text the reason, with a 500 status. Returns null, which
	 * callers return as the result string.
	 */
	protected String handleException(ActionInvocation invocation,int resultStatus,String reason) throws Exception
	{
		HttpServletResponse response = (HttpServletResponse)
			invocation.getInvocationContext().get(HTTP_RESPONSE);
		response.setIntHeader("C-Result-Status",resultStatus);
		response.setHeader("C-Result-Status-Text",reason);
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		return null;
	}

	/**
	 * Optional: when the constant is not configured, this stays null and each action must set
	 * jsonParam itself.
	 */
	@Inject(value="com.java.framework.jsonParam",required=false)
	public void setDefaultJsonParam(String defaultJsonParam) {
		this.defaultJsonParam = defaultJsonParam;
	}
	
	public void destroy() {
	}
	
	@Inject(value="com.java.framework.contentTypeHandler.json",required=true)
	public void setContentTypeHandler(ContentTypeHandler contentTypeHandler) {
		this.contentTypeHandler = contentTypeHandler;
	}
}
