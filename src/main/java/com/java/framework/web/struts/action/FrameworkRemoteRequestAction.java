/*
 * Struts action that forwards the current request parameters as a form-encoded POST to a
 * configured URL and exposes the response body as result. execute calls doRequest with targetUrl
 * and the map from setParameters, then returns SUCCESS. An HTTP error, an I/O failure or a non-2xx
 * status is thrown as FrameworkSysException instead. Timeouts, retry count and charset are fields
 * with defaults that configuration can override through the setters.
 */
package com.java.framework.web.struts.action;

import com.java.framework.core.exception.FrameworkSysException;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.interceptor.ParameterNameAware;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.struts2.interceptor.ParameterAware;
import org.springframework.util.ClassUtils;

public class FrameworkRemoteRequestAction implements Action,ParameterAware,ParameterNameAware{
	private String targetUrl;
	private Map parameters;
	/**
	 * Object[].class; by array covariance any reference-type array, including the String[] values
	 * of servlet parameters, is assignable to it.
	 */
	private static final Class ARRAY = (new Object[0]).getClass();
	
	private String result;
	//超時参数
	private int requestTimeout = 120000;
	/**
	 * Milliseconds to wait for a connection from HttpClient's connection manager.
	 */
	private int connectionTimeout = 120000;
	/**
	 * Passed to DefaultHttpMethodRetryHandler with requestSentRetryEnabled true, so requests that
	 * were already sent are retried too.
	 */
	private short retryTimes =2;
	private String charset="utf-8";
	
	public String execute() throws Exception {
		result = doRequest(targetUrl,parameters);
		return Action.SUCCESS;
	}
		
	private String doRequest(String targetUrl,Map paramMap){
		String resultStr = null;
		PostMethod pm = new PostMethod(targetUrl);
		Iterator itr = paramMap.entrySet().iterator();
		while(itr.hasNext()){
			Map.Entry entry = (Map.Entry)itr.next();
			// Array values become one POST pair per element: ids=["1","2"] sends ids=1 and ids=2.
			// Any other value is cast to String.
			if(ClassUtils.isAssignableValue(ARRAY, entry.getValue())){
				String [] subValues = (String [])entry.getValue();
				for(int i=0;i<subValues.length;i++){
					pm.addParameter((String)entry.getKey(),subValues[i]);
				}
			}else{
				pm.addParameter((String)entry.getKey(),(String)entry.getValue());
			}
		}
		pm.addRequestHeader("Content-Type","application/x-www-form-urlencoded;charset="+charset);
		int statusCode = 0;
		try{
			HttpClient client = new HttpClient();
			client.getParams().setSoTimeout(this.requestTimeout);
			client.getParams().setConnectionManagerTimeout(this.connectionTimeout);
			client.getParams().setContentCharset(charset);
			client.getParams().setParameter(
					HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(retryTimes,true));
			statusCode = client.executeMethod(pm);
		}catch(HttpException httpException){
			pm.releaseConnection();
			throw new FrameworkSysException("FS600",httpException);
		}catch(IOException ioException){
			pm.releaseConnection();
			throw new FrameworkSysException("FS601",ioException);
		}
		// Only 200 to 299 inclusive counts as success. A 302 or 404 falls to the else branch and
		// throws FS602 with the status code as text.
		if(statusCode>=200 && statusCode<=299){
			try{
				InputStream is = pm.getResponseBodyAsStream();
				// The body is copied in 3072-byte chunks. A null stream leaves the buffer empty,
				// so the result becomes an empty string.
				byte [] b = new byte[3072];
				int len = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while(is != null && (len = is.read(b))>0){
					bos.write(b,0,len);
				}
				resultStr = new String(bos.toByteArray(),this.charset);
			}catch(IOException ioException){
				throw new FrameworkSysException("FS603",ioException);
			}finally{
				pm.releaseConnection();
			}
		}else{
			pm.releaseConnection();
			throw new FrameworkSysException("FS602",statusCode+"");
		}
		return resultStr;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	//目标地址只由配置(Spring)设置,请求参数不能绑定
	public boolean acceptableParameterName(String parameterName) {
		return !"targetUrl".equals(parameterName);
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setRetryTimes(short retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	public String getResult() {
		return result;
	}
}
