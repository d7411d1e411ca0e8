/*
 * Struts result that writes a value's toString() as text/html. execute gets the value from
 * getInputValue and applies an optional charset. It then sets C-Result-Status to 600 with the text
 * as body, or to 602 with no body when the value is null. The response is flushed and its writer
 * closed in every case.
 */
package com.java.framework.web.struts.result;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.web.struts.action.FrameworkRemoteRequestAction;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsStatics;
import org.springframework.util.StringUtils;

public class PlanTextResult implements Result , StrutsStatics  {
	//字符集定义
	private String charset;	
	//输入属性名称
	private String inputName;
	
	public void execute(ActionInvocation invocation) throws Exception {
		   HttpServletResponse response = (HttpServletResponse) invocation.getInvocationContext().get(HTTP_RESPONSE);
		   response.setContentType("text/html");		
		   try {
				Object source = getInputValue(invocation);
				if (source != null) {	
					// Set before getWriter so the container applies it.
					if(StringUtils.hasText(charset)){
						response.setCharacterEncoding(charset);
					}
					response.setIntHeader("C-Result-Status", 600);
					response.getWriter().write(source.toString());
				}else{
					response.setIntHeader("C-Result-Status", 602);
				}
		   }catch (Exception e) {
				// Any failure becomes a plain Exception without message or cause.
				throw new Exception();
			} finally {
				response.flushBuffer();
				response.getWriter().close();
			}		
	}
	
	protected Object getInputValue(ActionInvocation invocation) throws FrameworkException {
		   ValueStack valueStack = invocation.getStack();
		   // Without inputName the value comes from a FrameworkRemoteRequestAction's getResult,
		   // not from getOutData as in the other results.
		   if (StringUtils.hasText(inputName)) {
			   return valueStack.findValue(inputName);
		   } else if (invocation.getAction() instanceof FrameworkRemoteRequestAction) {
			    return ((FrameworkRemoteRequestAction) invocation.getAction()).getResult();
		   } else {
				throw new FrameworkException("未指定输出源，无法进行JSON结果输出.");
		   }
	}	
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}	
}
