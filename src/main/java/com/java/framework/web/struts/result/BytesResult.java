/*
 * Struts result that sends a byte array as the response body. execute sets the configured content
 * type and, when caching is turned off, adds no-cache headers. It then gets the bytes from
 * getBytesInputValue, writes them to the servlet output stream, and always flushes and closes that
 * stream.
 */
package com.java.framework.web.struts.result;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.web.struts.action.FrameworkAction;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsStatics;
import org.springframework.util.StringUtils;

public class BytesResult implements Result , StrutsStatics {
	
	protected boolean allowCaching = true;
	private String contentType;	
	//输入属性名称
	private String inputName; 
	
	public void execute(ActionInvocation invocation) throws Exception {
				
	   HttpServletResponse response = (HttpServletResponse) invocation.getInvocationContext().get(HTTP_RESPONSE);
	   response.setContentType(contentType);
	
	   if (!allowCaching) {
			response.addHeader("Pragma", "no-cache");  
			response.addHeader("Cache-Control", "no-cache");  
	   }
	   
	   try {
			byte[] source = getBytesInputValue(invocation);
			if (source != null) {		
				// Set before the body, while the response is not yet committed.
				response.setIntHeader("C-Result-Status", 600);
				response.getOutputStream().write(source);
			}			
		} catch (Exception e) {
			// Any failure, including the FrameworkException from getBytesInputValue, surfaces as a
			// plain Exception, and the finally block still flushes and closes the stream.
			throw new Exception();
		} finally {
			response.flushBuffer();
			response.getOutputStream().close();
		}
	}
		
	/**
	 * 获取结果数据
	 * @param invocation
	 * @return
	 * @throws FrameworkException
	 */
	protected byte[] getBytesInputValue(ActionInvocation invocation) throws FrameworkException {
		   // The inputName expression takes priority over the action's getOutData. With neither
		   // available a FrameworkException is thrown. A null or non-byte[] value is also
		   // rejected, so a successful return is never null.
		   ValueStack valueStack = invocation.getStack();
		   Object value = null;
		   if (StringUtils.hasText(inputName)) {
			   value = valueStack.findValue(inputName);
		   } else if (invocation.getAction() instanceof FrameworkAction) {
			    value = ((FrameworkAction) invocation.getAction()).getOutData();
		   } else {
				throw new FrameworkException("未指定输出源");
		   }		   
		   if (value != null && byte[].class.isInstance(value)) {
			   return (byte[]) value;
		   } else {
			   throw new FrameworkException("指定的输出源类型不正确，不是byte[]类型或为NULL.");
		   }
	}
	
	public void setAllowCaching(boolean allowCaching) {
		this.allowCaching = allowCaching;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setInputName(String inputName) {
		this.inputName = inputName;
	}
	
	
}
