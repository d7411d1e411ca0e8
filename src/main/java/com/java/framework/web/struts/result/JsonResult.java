/*
 * Struts result that renders a value as JSON text. execute takes the value from getInputValue,
 * serialises it through the injected ContentTypeHandler into a StringWriter, and logs it. It then
 * writes the text to the response writer, which is flushed and closed in every case.
 */
package com.java.framework.web.struts.result;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;
import com.java.framework.web.struts.action.FrameworkAction;
import com.java.framework.web.struts.interceptor.ContentTypeHandler;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.inject.Inject;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts2.StrutsStatics;
import org.springframework.util.StringUtils;

public class JsonResult implements Result , StrutsStatics {

	private final static Log logger = LogService.getLogger(JsonResult.class);
	private static final long serialVersionUID = 8553946818934358012L;
	protected static final String CONTENT_TYPE = "application/json; charset=utf-8";
	protected boolean allowCaching = true;
	/**
	 * Set by XWork injection through setContentTypeHandler; execute uses it for every non-null
	 * value.
	 */
	private  ContentTypeHandler contentTypeHandler;
	//输入属性名称
	private String inputName; 
	//字符集定义
	private String charset;	
	//过滤参数
	private String filterParams;
	
	//结果执行
	public void execute(ActionInvocation invocation) throws Exception {
		HttpServletResponse response = (HttpServletResponse) invocation.getInvocationContext().get(HTTP_RESPONSE);
		// The fixed type carries utf-8; a configured charset replaces that encoding at the
		// setCharacterEncoding call below.
		response.setContentType(CONTENT_TYPE);		
		if (!allowCaching) {
			response.addHeader("Pragma", "no-cache");  
			response.addHeader("Cache-Control", "no-cache");  
		}	
		
		try {
			Object source = getInputValue(invocation);
			// Serialising into memory first means a failure in formObject leaves the response body
			// unwritten.
			StringWriter writer = new StringWriter();			
			// A null value writes no body and no status header, yet the writer is still flushed
			// and closed.
			if (source != null) {	
				contentTypeHandler.formObject(source, "", writer, filterParams);
				logger.info(LoggerUtils.format("result:#1", new String[]{writer.getBuffer().toString()}));
				// The encoding must be changed before getWriter is first called, or the servlet
				// container ignores it.
				if(StringUtils.hasText(charset)){
					response.setCharacterEncoding(charset);
				}				
				response.setIntHeader("C-Result-Status", 600);
				response.getWriter().write(writer.getBuffer().toString());
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// The rethrown Exception carries only the message of the original.
			throw new Exception(e.getMessage());
		} finally {
			response.getWriter().flush();
			response.getWriter().close();
		}
	}
	
	protected Object getInputValue(ActionInvocation invocation) throws FrameworkException {
		   ValueStack valueStack = invocation.getStack();
		   if (StringUtils.hasText(inputName)) {
			   return valueStack.findValue(inputName);
		   } else if (invocation.getAction() instanceof FrameworkAction) {
			    return ((FrameworkAction) invocation.getAction()).getOutData();
		   } else {
				throw new FrameworkException("未指定输出源，无法进行JSON结果输出.");
		   }
	}	
	public void setAllowCaching(boolean allowCaching) {
		this.allowCaching = allowCaching;
	}
	
	/**
	 * required = true makes the container fail if no bean of this name is configured.
	 */
	@Inject(value = "com.java.framework.contentTypeHandler.json", required = true)
	public void setContentTypeHandler(ContentTypeHandler contentTypeHandler) {
		this.contentTypeHandler = contentTypeHandler;
	}

	
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getFilterParams() {
		return filterParams;
	}
	public void setFilterParams(String filterParams) {
		this.filterParams = filterParams;
	}			
}
