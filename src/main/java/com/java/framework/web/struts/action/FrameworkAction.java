/*
 * Base for Struts 2 actions that carry a request bean (inData) and a response bean (outData), and
 * that receive the request and session maps through the Aware callbacks. The request bean reaches
 * inData through setInData or setDataBean, which write the same field, so an interceptor that sets
 * the stack property inData fills it. Subclasses call beforeExecute to hand the session map and a
 * bean to the injected ActionPreTreater before their own logic runs. setPreTreater and setSession
 * must have run first, since both fields are read there.
 */
package com.java.framework.web.struts.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.inject.Inject;
import com.opensymphony.xwork2.interceptor.ParameterNameAware;

import java.util.Map;

import org.apache.struts2.interceptor.RequestAware;
import org.apache.struts2.interceptor.SessionAware;

public abstract class FrameworkAction extends ActionSupport 
		implements RequestAware,SessionAware,ParameterNameAware{
	protected Object inData;//請求数据Bean
	protected Object outData;//響應数据Bean
	protected String inDataClass;//請求数据Bean的class
	@SuppressWarnings("unchecked")
	protected Map<String,Object> sessionMap;//SessionMap对象
	@SuppressWarnings("unchecked")
	protected Map<String,Object> requestMap;//RequestMap对象
	protected ActionPreTreater preTreater;
	
	@SuppressWarnings("unchecked")
	protected <T> T getDataInBean(){
		return (T)inData;
	}
	
	@Inject(required=true,value="com.java.framework.web.pretreat")
	public void setPreTreater(ActionPreTreater treater){
		this.preTreater = treater;
	}
	
	public void beforeExecute(){
		preTreater.doPreTreate(sessionMap,this.inData);
	}
	
	public <T> void beforeExecute(T t){
		preTreater.doPreTreate(sessionMap,t);
	}
	
	public Object getOutData() {
		return outData;
	}
	public void setOutData(Object outData) {
		this.outData = outData;
	}
	public Object getInData() {
		return inData;
	}
	public void setInData(Object inData) {
		this.inData = inData;
	}
	public String getInDataClass() {
		return inDataClass;
	}
	public void setInDataClass(String inDataClass) {
		this.inDataClass = inDataClass;
	}
	public Object getDataBean() {
		return inData;
	}
	public void setDataBean(Object obj) {
		this.inData = obj;
	}
	//inDataClass只由action的配置设置,请求参数不能绑定
	@Override
	public boolean acceptableParameterName(String parameterName) {
		return !"inDataClass".equals(parameterName);
	}
	@Override
	public void setSession(Map<String,Object> session) {
		this.sessionMap = session;
	}
	public Map<String,Object> getSession(){
		return this.sessionMap ;
	}
	@Override
	public void setRequest(Map<String,Object> request) {
		this.requestMap = request;
	}
	public Map<String,Object> getRequest(){
		return this.requestMap ;
	}
}
